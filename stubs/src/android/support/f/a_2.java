// Stand-in for the MultiDex installer: this runtime loads every dex itself, so there is nothing to install.
package android.support.f;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
