// Stand-in for the animating adapter wrapper library's fade-in adapter.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    Animation animation() {
        // Fades from 0 to 1 like the library's default, but as a view Animation rather than the
        // library's alpha property animator.
        return new AlphaAnimation(0f, 1f);
    }
}
