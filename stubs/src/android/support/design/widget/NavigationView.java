// Stand-in for the design library's NavigationView: one text row per visible item of the menu named by app:menu.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private int checkedId;
    private String shown;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) setBackgroundColor(0xFFFFFFFF);
        menu = new PopupMenu(context, this).getMenu();
        for (int k = 0; k < attrs.getAttributeCount(); k++) {
            if ("menu".equals(attrs.getAttributeName(k))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(k, 0), menu);
            }
        }
        sync();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCheckedItem(int id) {
        // Only the row is activated and the MenuItem's checked state is left alone, unlike the
        // library, whose setCheckedItem checks the menu item.
        checkedId = id;
        sync();
    }

    // Rows follow item visibility and titles changed through getMenu()
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        sync();
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onVisibilityChanged(View changed, int visibility) {
        super.onVisibilityChanged(changed, visibility);
        if (menu != null && visibility == VISIBLE) sync();
    }

    private void sync() {
        StringBuilder state = new StringBuilder().append(checkedId);
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            if (item.isVisible()) state.append('\n').append(item.getTitle());
        }
        if (state.toString().equals(shown)) return;
        shown = state.toString();
        removeAllViews();
        for (int k = 0; k < menu.size(); k++) {
            final MenuItem item = menu.getItem(k);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(48, 40, 48, 40);
            row.setActivated(item.getItemId() == checkedId);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener's result is ignored here, whereas the design library also
                    // checks the item when the listener returns true and the item is checkable.
                    if (listener != null) listener.onNavigationItemSelected(item);
                }
            });
            addView(row);
        }
    }
}
