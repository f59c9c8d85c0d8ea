// Stand-in for the support library's SearchView: the framework SearchView with the short-named query listener.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener {
        boolean a(String query);

        boolean b(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(final SearchView.OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
