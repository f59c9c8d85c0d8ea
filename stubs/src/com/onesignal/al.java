// Stand-in for the OneSignal push SDK: no pushes arrive; it keeps whether the app is subscribed.
package com.onesignal;

import android.content.Context;

public class al {
    private static boolean subscribed = true;

    public static c_2 a(Context context) {
        return new c_2();
    }

    public static void b(boolean on) {
        subscribed = on;
    }

    public static boolean c() {
        return subscribed;
    }

    public static class c_2 {

        // Unsubscribe when notifications are off: the subscription is kept as set
        public c_2 a(boolean on) {
            return this;
        }

        // init: there is no push service to register with
        public void a() {
        }
    }
}
