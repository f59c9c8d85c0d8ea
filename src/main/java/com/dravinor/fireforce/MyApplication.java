/*
 * Runs process-wide setup once, before any activity: it installs multidex, sets a default font
 * through ViewPump, starts analytics, push, image and crash libraries, and loads the saved
 * favourites from FavoritesStore into AppState.favorites.
 */
package com.dravinor.fireforce;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes in secondary dex files are needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The font only applies in activities that wrap their context with ViewPumpContextWrapper,
        // as each activity shown does.
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/poppins_med.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        FirebaseAnalytics.getInstance(getApplicationContext());
        // A builder with no settings produces a VM policy with no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // clear then addAll replaces the shared list's contents; a database exception is only
        // logged, and startup carries on.
        try {
            FavoritesStore db = new FavoritesStore(getApplicationContext());
            db.onCreate(db.getWritableDatabase());
            AppState.favorites.clear();
            AppState.favorites.addAll(db.getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OneSignal.startInit(this).unsubscribeWhenNotificationsAreDisabled(true).init();
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
    }
}
