// Stand-in for the support library's DrawerLayout: the child with layout_gravity start is the drawer, shown on open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    // The start drawer (gravity start or left) starts closed
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        if (g != -1 && (g & 7) == 3) {
            drawer = child;
            child.setVisibility(GONE);
        }
    }

    /**
     * The gravity is ignored and with no drawer this returns quietly, unlike the library, which
     * throws when no drawer has that gravity.
     */
    public void openDrawer(int gravity) {
        if (drawer == null || isDrawerOpen(gravity)) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (int k = 0; k < listeners.size(); k++) listeners.get(k).onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        if (!isDrawerOpen(gravity)) return;
        drawer.setVisibility(GONE);
        for (int k = 0; k < listeners.size(); k++) listeners.get(k).onDrawerClosed(drawer);
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }
}
