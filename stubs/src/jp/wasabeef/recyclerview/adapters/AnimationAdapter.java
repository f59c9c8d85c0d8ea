// Stand-in for the adapter-animation library's base wrapper: passes an adapter on, animates binds.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter inner;
    private boolean firstOnly = true;
    private int duration = 300, last = -1;
    private Interpolator curve;

    public AnimationAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setFirstOnly(boolean first) {
        firstOnly = first;
    }

    public void setDuration(int ms) {
        duration = ms;
    }

    public void setInterpolator(Interpolator i) {
        curve = i;
    }

    // a view animation: the view's scale and alpha stay 1
    abstract Animation animation();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
        // This stub's RecyclerView binds every item in one pass, so with firstOnly all items
        // animate together on the first build instead of as they scroll in.
        if (!firstOnly || position > last) {
            Animation a = animation();
            a.setDuration(duration);
            if (curve != null) a.setInterpolator(curve);
            holder.itemView.startAnimation(a);
            last = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        inner.onAttachedToRecyclerView(rv);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }
}
