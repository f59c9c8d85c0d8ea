// Stand-in for the support library's FragmentTransaction: hands on to a framework FragmentTransaction.
package android.support.v4.app;

/**
 * Only a few of the support library's transaction methods exist here, each handing on to the
 * framework transaction and returning this.
 */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    private final android.app.FragmentTransaction ft;

    FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction setTransition(int transition) {
        ft.setTransition(transition);
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        ft.add(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        ft.replace(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ft.hide(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public int commit() {
        return ft.commit();
    }

    public int commitAllowingStateLoss() {
        return ft.commitAllowingStateLoss();
    }
}
