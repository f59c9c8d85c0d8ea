// Stand-in for the animating adapter wrapper library's scale-in adapter.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    Animation animation() {
        // Returns a view ScaleAnimation in this stub, unlike the library, which uses scaleX/scaleY
        // ObjectAnimators.
        return new ScaleAnimation(.5f, 1f, .5f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    }
}
