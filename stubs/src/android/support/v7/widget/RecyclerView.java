// Stand-in for the support library's RecyclerView: binds every item into a child view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private ArrayList<OnScrollListener> scrolls = new ArrayList<>();
    private ArrayList<OnItemTouchListener> touches = new ArrayList<>();
    private OnItemTouchListener active;
    // children's places in the content; content length along the scroll axis
    private int[][] at = new int[0][];
    private int extent;
    private long range = -1;
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
        adapter = a;
        if (a != null) a.registerAdapterDataObserver(observer);
        if (a != null) a.onAttachedToRecyclerView(this);
        super.scrollTo(0, 0);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager m) {
        layout = m;
        // A null manager throws here, where the library accepts null, and the old manager keeps
        // its link to this view.
        m.rv = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean fixed) {}

    public void addOnScrollListener(OnScrollListener l) {
        scrolls.add(l);
    }

    public void addOnItemTouchListener(OnItemTouchListener l) {
        touches.add(l);
    }

    // A holder per item
    private void rebuild() {
        // A data change removes every view and builds fresh holders, unlike the library, which
        // reuses holders and binds only what is in view.
        removeAllViews();
        int n = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < n; i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            h.pos = i;
            adapter.onBindViewHolder(h, i);
            addView(h.itemView);
        }
    }

    boolean vertical() {
        return layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
    }

    // Rows of span cells along the scroll axis m (0 = x, 1 = y; k the other); a list has one column
    @Override
    protected void onMeasure(int ws, int hs) {
        int m = vertical() ? 1 : 0, k = 1 - m;
        int[] spec = {ws, hs}, pad = {getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        GridLayoutManager g = layout instanceof GridLayoutManager ? (GridLayoutManager) layout : null;
        int span = g == null ? 1 : Math.max(1, g.span);
        int cell = (getSize(spec[k]) - pad[k] - pad[k + 2]) / span;
        int n = getChildCount(), col = 0, pos = pad[m], row = 0, cross = 0;
        at = new int[n][];
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            int[] lp = {c.getLayoutParams().width, c.getLayoutParams().height}, ms = new int[2], p = new int[2];
            int s = g == null ? 1 : Math.min(span, Math.max(1, g.spanOf(i)));
            if (col + s > span) {
                pos += row;
                row = col = 0;
            }
            ms[k] = g == null ? getChildMeasureSpec(ws + hs - spec[m], pad[k] + pad[k + 2], lp[k])
                    : getChildMeasureSpec(makeMeasureSpec(s * cell, EXACTLY), 0, lp[k]);
            // along m: wrap_content unbounded, match_parent our length
            ms[m] = lp[m] == LayoutParams.WRAP_CONTENT ? makeMeasureSpec(0, UNSPECIFIED) : getChildMeasureSpec(
                    getMode(spec[m]) == UNSPECIFIED ? spec[m] : makeMeasureSpec(getSize(spec[m]), EXACTLY), pad[m] + pad[m + 2], lp[m]);
            c.measure(ms[0], ms[1]);
            int[] size = {c.getMeasuredWidth(), c.getMeasuredHeight()};
            p[m] = pos;
            p[k] = pad[k] + col * cell;
            at[i] = p;
            row = Math.max(row, size[m]);
            cross = Math.max(cross, col * cell + size[k]);
            col += s;
        }
        int[] total = {cross + pad[0] + pad[2], cross + pad[1] + pad[3]};
        total[m] = extent = pos + row + pad[m + 2];
        setMeasuredDimension(resolveSize(total[0], ws), resolveSize(total[1], hs));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < at.length; i++) {
            View c = getChildAt(i);
            c.layout(at[i][0], at[i][1], at[i][0] + c.getMeasuredWidth(), at[i][1] + c.getMeasuredHeight());
        }
        super.scrollTo(clamp(getScrollX(), false), clamp(getScrollY(), true));
        // like the real one: a layout that changes the visible items is told as a scroll by 0
        LinearLayoutManager m = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
        long seen = m == null ? -1 : m.findFirstVisibleItemPosition() * 100000L + m.findLastVisibleItemPosition();
        if (seen != range) {
            range = seen;
            for (OnScrollListener s : scrolls) s.onScrolled(this, 0, 0);
        }
    }

    private int clamp(int p, boolean y) {
        return y != vertical() ? 0 : Math.max(0, Math.min(p, extent - (y ? getHeight() : getWidth())));
    }

    /**
     * The library's RecyclerView ignores absolute scrolls and only logs a warning; this stub
     * scrolls within the content and reports the clamped change to scroll listeners.
     */
    @Override
    public void scrollTo(int x, int y) {
        int dx = clamp(x, false) - getScrollX(), dy = clamp(y, true) - getScrollY();
        super.scrollTo(getScrollX() + dx, getScrollY() + dy);
        for (OnScrollListener l : scrolls) l.onScrolled(this, dx, dy);
    }

    // Scrolls the least needed so that the item at position is in view
    public void scrollToPosition(int position) {
        View c = getChildAt(position);
        if (c == null) return;
        boolean v = vertical();
        int s = v ? getScrollY() : getScrollX(), size = v ? getHeight() : getWidth();
        int start = v ? c.getTop() : c.getLeft(), end = v ? c.getBottom() : c.getRight();
        s = start < s ? start : end > s + size ? end - size : s;
        scrollTo(s, s);
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (x >= c.getLeft() && x <= c.getRight() && y >= c.getTop() && y <= c.getBottom()) return c;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    // The first item-touch listener to intercept gets the gesture's rest
    private boolean itemTouch(MotionEvent e, boolean intercepting) {
        int a = e.getActionMasked();
        if (a == ACTION_DOWN) active = null;
        if (active != null) {
            active.onTouchEvent(this, e);
            if (a == ACTION_UP || a == ACTION_CANCEL) active = null;
            return true;
        }
        if (!intercepting && a == ACTION_DOWN) return false;
        for (OnItemTouchListener l : touches) {
            if (l.onInterceptTouchEvent(this, e) && a != ACTION_CANCEL) {
                active = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return itemTouch(e, true);
    }

    /**
     * Dragging never scrolls the list here, unlike the library; touches only reach the item-touch
     * listeners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        itemTouch(e, false);
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private ArrayList<AdapterDataObserver> obs = new ArrayList<>();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : obs) o.onChanged();
        }

        public void onAttachedToRecyclerView(RecyclerView rv) {}

        public void registerAdapterDataObserver(AdapterDataObserver o) {
            obs.add(o);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver o) {
            obs.remove(o);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {}
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int pos = -1;

        public ViewHolder(View v) {
            itemView = v;
        }

        public int getAdapterPosition() {
            return pos;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView rv;
        int orientation = 1;
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView rv, int dx, int dy) {}
        /**
         * Never called by this stub, while the library reports idle, dragging and settling states
         * here.
         */
        public void onScrollStateChanged(RecyclerView rv, int state) {}
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);
        void onTouchEvent(RecyclerView rv, MotionEvent e);
        void onRequestDisallowInterceptTouchEvent(boolean b);
    }
}
