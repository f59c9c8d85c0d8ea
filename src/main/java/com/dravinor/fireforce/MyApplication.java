package com.dravinor.fireforce;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.f.a_2;

import com.dravinor.utils.AppState;
import com.dravinor.utils.FavoritesStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.al;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/poppins_med.ttf").setFontAttrId(R.attr.fontPath).build())).build());
        FirebaseAnalytics.getInstance(getApplicationContext());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            FavoritesStore db = new FavoritesStore(getApplicationContext());
            db.onCreate(db.getWritableDatabase());
            AppState.favorites.clear();
            AppState.favorites.addAll(db.getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        al.a((Context) this).a(true).a();
        com.facebook.drawee.a.a.c_2.a(this);
        io.a.a.a.c_2.a((Context) this, new com.crashlytics.android.a_2());
    }
}
