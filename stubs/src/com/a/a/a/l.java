// Stand-in for the showcase library's ShowcaseView: a one-time hint (title and text) over the activity's content.
package com.a.a.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class l {

    public static class a_2 {
        private final Activity activity;
        private String title = "", text = "";
        private boolean hideOnTouch;
        private long shotId = -1;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        // Material look and style: the stand-in has one look
        public a_2 b() {
            return this;
        }

        public a_2 a(int style) {
            return this;
        }

        // The target is not marked; the hint covers the content
        public a_2 a(com.a.a.a.a.b_2 target) {
            return this;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 b(String text) {
            this.text = text;
            return this;
        }

        // A touch anywhere on the hint hides it
        public a_2 c() {
            hideOnTouch = true;
            return this;
        }

        // Single shot: shown once per id
        public a_2 a(long shotId) {
            this.shotId = shotId;
            return this;
        }

        public l a() {
            SharedPreferences prefs = activity.getSharedPreferences("showcase_shots", 0);
            boolean seen = prefs.getBoolean("shot" + shotId, false);
            prefs.edit().putBoolean("shot" + shotId, true).apply();
            return new l(this, shotId == -1 || !seen);
        }
    }

    private LinearLayout overlay;
    private Button button;

    private l(a_2 b, boolean show) {
        if (!show) return;
        View.OnClickListener hide = new View.OnClickListener() {
            public void onClick(View v) {
                l.this.b();
            }
        };
        overlay = new LinearLayout(b.activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setPadding(48, 48, 48, 48);
        overlay.setClickable(true);
        if (b.hideOnTouch) overlay.setOnClickListener(hide);
        TextView titleView = new TextView(b.activity);
        titleView.setText(b.title);
        titleView.setTextSize(20);
        titleView.setTextColor(-1);
        TextView textView = new TextView(b.activity);
        textView.setText(b.text);
        textView.setTextColor(-1);
        button = new Button(b.activity);
        button.setText(android.R.string.ok);
        button.setOnClickListener(hide);
        overlay.addView(titleView);
        overlay.addView(textView);
        overlay.addView(button);
        ((ViewGroup) b.activity.findViewById(android.R.id.content)).addView(overlay, -1, -1);
    }

    public boolean e() {
        return overlay != null && overlay.getParent() != null;
    }

    public void b() {
        if (e()) ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    // Hides the dismiss button
    public void d() {
        if (button != null) button.setVisibility(View.GONE);
    }

    // Button position: the stand-in keeps its one place
    public void a(int position) {
    }
}
