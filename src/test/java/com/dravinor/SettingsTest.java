/*
 * Checks that the push-notification switch in Settings and OneSignal's subscription move together,
 * and that turning it off outlasts leaving and reopening Settings.
 */
package com.dravinor;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.dravinor.fireforce.R;
import com.onesignal.OneSignal;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    String state() {
        // Switch state and subscription as two booleans, e.g. "true true" when both are on.
        return ((Switch) screen.activity().findViewById(R.id.switch_notification)).isChecked() + " " + OneSignal.isSubscribed();
    }

    @Test
    public void pushNotificationsOffIsKeptAndToldToPush() {
        screen.launch().tap("Settings");
        assertEquals("true true", state());
        screen.tap("Push notifications").back();
        assertEquals("MainActivity", screen.activity().getClass().getSimpleName());
        screen.tap("Settings");
        assertEquals("false false", state());
        screen.tap("Push notifications");
        assertEquals("true true", state());
    }
}
