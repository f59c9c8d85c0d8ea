// Stand-in for the support library's Fragment: the framework Fragment, with the support library's fragment managers.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public FragmentManager requireFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    // The framework's getChildFragmentManager is final and gives the framework's manager
    public FragmentManager getSupportChildFragmentManager() {
        return new FragmentManager(getChildFragmentManager());
    }
}
