// Stand-in for the OneSignal push SDK: no pushes arrive; it keeps whether the app is subscribed.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static boolean subscribed = true;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean on) {
        subscribed = on;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static class Builder {

        // The subscription is kept as set
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean on) {
            return this;
        }

        // There is no push service to register with
        public void init() {
        }
    }
}
