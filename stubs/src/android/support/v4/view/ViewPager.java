// Stand-in for the support library's ViewPager: shows the current page, keeps pages near it alive.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private final SparseArray<Object> items = new SparseArray<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private int current;
    private int limit = 1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        current = 0;
        populate();
    }

    public void setCurrentItem(int position) {
        if (adapter == null) return;
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        boolean changed = position != current;
        current = position;
        populate();
        // Only onPageSelected is called, since pages switch without scrolling, whereas the
        // library's ViewPager also reports onPageScrolled and scroll state changes.
        if (changed) {
            for (int k = 0; k < listeners.size(); k++) {
                listeners.get(k).onPageSelected(position);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int pages) {
        limit = Math.max(1, pages);
        if (adapter != null) populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    void dataSetChanged() {
        for (int k = items.size() - 1; k >= 0; k--) {
            if (adapter.getItemPosition(items.valueAt(k)) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, items.keyAt(k), items.valueAt(k));
                items.removeAt(k);
            }
        }
        populate();
    }

    // Drops pages beyond the limit, builds missing ones, then shows the current one
    private void populate() {
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (int k = items.size() - 1; k >= 0; k--) {
            int p = items.keyAt(k);
            if (p >= count || Math.abs(p - current) > limit) {
                adapter.destroyItem(this, p, items.valueAt(k));
                items.removeAt(k);
            }
        }
        for (int p = Math.max(0, current - limit); p < count && p <= current + limit; p++) {
            if (items.get(p) == null) items.put(p, adapter.instantiateItem(this, p));
        }
        adapter.setPrimaryItem(this, current, items.get(current));
        for (int k = 0; k < getChildCount(); k++) {
            showIfCurrent(getChildAt(k));
        }
    }

    private void showIfCurrent(View child) {
        Object item = adapter == null ? null : items.get(current);
        // All page views share one frame and every page but the current one is gone, where the
        // library lays neighbouring pages out side by side off screen.
        child.setVisibility(item != null && adapter.isViewFromObject(child, item) ? VISIBLE : GONE);
    }

    // Fragment pages add their views later, after their transaction runs
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }
}
