// Stand-in for the support library's GridLayoutManager: rows of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int span;
    private c_2 lookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        span = spanCount;
    }

    // setSpanCount
    public void a(int spanCount) {
        span = spanCount;
        if (rv != null) rv.requestLayout();
    }

    // getSpanCount
    public int b() {
        return span;
    }

    // setSpanSizeLookup
    public void a(c_2 l) {
        lookup = l;
    }

    // null while none was set
    public c_2 getSpanSizeLookup() {
        return lookup;
    }

    int spanOf(int position) {
        return lookup == null ? 1 : lookup.a(position);
    }

    public abstract static class c_2 {
        public abstract int a(int position);
    }
}
