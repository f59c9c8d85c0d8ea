/*
 * Settings screen with one notification switch: its start state is read from PreferenceManager,
 * and each toggle is saved there and passed to OneSignal as the push subscription state.
 */
package com.dravinor.fireforce;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dravinor.utils.ApiClient;
import com.dravinor.utils.PreferenceManager;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SettingActivity extends AppCompatActivity {
    PreferenceManager prefs;
    Switch notificationSwitch;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so every view this screen inflates goes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = new PreferenceManager(this);
        ApiClient apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        notificationSwitch = findViewById(R.id.switch_notification);
        // The saved state is applied before the listener is attached, so this call does not save
        // it again or re-send it to OneSignal.
        notificationSwitch.setChecked(prefs.isNotificationOn());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.setNotification(checked);
                // Keeps the OneSignal subscription in step with the saved flag on every change.
                OneSignal.setSubscription(checked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
