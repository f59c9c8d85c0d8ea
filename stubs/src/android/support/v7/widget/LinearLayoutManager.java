// Stand-in for the support library's LinearLayoutManager: orientation and visible positions.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        // The reverse flag is ignored, so items always run from the start, unlike the library's
        // reverse layout.
        this.orientation = orientation;
    }

    // First or last item overlapping the visible area; all while the view has no size
    private int visible(boolean first) {
        int found = -1;
        boolean v = orientation == VERTICAL;
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            int size = v ? rv.getHeight() : rv.getWidth(), s = v ? rv.getScrollY() : rv.getScrollX();
            View c = rv.getChildAt(i);
            if (size == 0 || (v ? c.getTop() : c.getLeft()) < s + size && (v ? c.getBottom() : c.getRight()) > s) {
                if (first) return i;
                found = i;
            }
        }
        return found;
    }

    public int findFirstVisibleItemPosition() {
        return visible(true);
    }

    public int findLastVisibleItemPosition() {
        return visible(false);
    }

    public int getItemCount() {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
