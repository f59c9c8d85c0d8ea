// Stand-in for the support library's FragmentManager: hands on to a framework FragmentManager.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class n {
    final android.app.FragmentManager fm;

    n(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    // popBackStack: runs later, like the framework's
    public void b() {
        fm.popBackStack();
    }

    public int d() {
        return fm.getBackStackEntryCount();
    }

    // Added fragments in the order they were added
    public List<i> e() {
        List<i> list = new ArrayList<>();
        for (android.app.Fragment f : fm.getFragments()) {
            if (f instanceof i) list.add((i) f);
        }
        return list;
    }
}
