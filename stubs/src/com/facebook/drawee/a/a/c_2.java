// Stand-in for Fresco's initializer: the app shows images through Picasso, so there is nothing to set up.
package com.facebook.drawee.a.a;

import android.content.Context;

public class c_2 {

    public static void a(Context context) {
    }
}
