// Stand-in for the support library's GridLayoutManager: rows of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int span;
    private SpanSizeLookup lookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        span = spanCount;
    }

    /**
     * Accepts any count, where the library throws below 1; measuring then uses 1.
     */
    public void setSpanCount(int spanCount) {
        span = spanCount;
        if (rv != null) rv.requestLayout();
    }

    public int getSpanCount() {
        return span;
    }

    public void setSpanSizeLookup(SpanSizeLookup l) {
        lookup = l;
    }

    // null while none was set
    public SpanSizeLookup getSpanSizeLookup() {
        return lookup;
    }

    int spanOf(int position) {
        return lookup == null ? 1 : lookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
