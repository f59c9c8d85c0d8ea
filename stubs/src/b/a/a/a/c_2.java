// Stand-in for the animating adapter wrapper library's fade-in adapter.
package b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class c_2 extends a_2 {
    public c_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    Animation animation() {
        return new AlphaAnimation(0f, 1f);
    }
}
