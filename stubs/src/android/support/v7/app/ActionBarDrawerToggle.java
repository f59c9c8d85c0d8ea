// Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button opens the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private View.OnClickListener listener;
    private boolean indicator = true;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawer, Toolbar toolbar, int openDesc, int closeDesc) {
        this.toolbar = toolbar;
        toolbar.setNavigationContentDescription(openDesc);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With the indicator off, clicks go to the caller's listener
                if (!indicator && listener != null) listener.onClick(v);
                else if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
                else drawer.openDrawer(Gravity.START);
            }
        });
    }

    public void setToolbarNavigationClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setHomeAsUpIndicator(int icon) {
        toolbar.setNavigationIcon(icon);
    }

    // The icon set by setHomeAsUpIndicator stays as it is
    public void syncState() {
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicator = enabled;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
