// Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button opens the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class b_2 implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private View.OnClickListener listener;
    private boolean indicator = true;

    public b_2(Activity activity, final DrawerLayout drawer, Toolbar toolbar, int openDesc, int closeDesc) {
        this.toolbar = toolbar;
        toolbar.setNavigationContentDescription(openDesc);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With the indicator off, clicks go to the caller's listener
                if (!indicator && listener != null) listener.onClick(v);
                else if (drawer.g(8388611)) drawer.f(8388611);
                else drawer.e(8388611);
            }
        });
    }

    public void a(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void b(int icon) {
        toolbar.setNavigationIcon(icon);
    }

    // syncState: the icon set by b(int) stays as it is
    public void a() {
    }

    public void a(boolean enabled) {
        indicator = enabled;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
