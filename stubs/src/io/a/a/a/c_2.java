// Stand-in for Fabric: the kits it is started with report nothing.
package io.a.a.a;

import android.content.Context;

public class c_2 {

    public static void a(Context context, Object... kits) {
    }
}
