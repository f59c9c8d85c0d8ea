// Stand-in for the showcase library's ShowcaseView: a one-time hint (title and text) over the activity's content.
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowcaseView {
    public static final int ABOVE_SHOWCASE = 1;

    public static class Builder {
        private final Activity activity;
        private CharSequence title = "", text = "";
        private boolean hideOnTouch;
        private long shotId = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // Material look and style: the stand-in has one look
        public Builder withMaterialShowcase() {
            return this;
        }

        public Builder setStyle(int style) {
            return this;
        }

        // The target is not marked; the hint covers the content
        public Builder setTarget(ViewTarget target) {
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        // A touch anywhere on the hint hides it
        public Builder hideOnTouchOutside() {
            hideOnTouch = true;
            return this;
        }

        // Single shot: shown once per id
        public Builder singleShot(long shotId) {
            this.shotId = shotId;
            return this;
        }

        public ShowcaseView build() {
            SharedPreferences prefs = activity.getSharedPreferences("showcase_shots", 0);
            boolean seen = prefs.getBoolean("shot" + shotId, false);
            prefs.edit().putBoolean("shot" + shotId, true).apply();
            return new ShowcaseView(this, shotId == -1 || !seen);
        }
    }

    private LinearLayout overlay;
    private Button button;

    private ShowcaseView(Builder b, boolean show) {
        if (!show) return;
        View.OnClickListener hide = new View.OnClickListener() {
            public void onClick(View v) {
                hide();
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

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void hide() {
        if (isShowing()) ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    public void hideButton() {
        if (button != null) button.setVisibility(View.GONE);
    }

    // The stand-in keeps its text in one place
    public void forceTextPosition(int position) {
    }
}
