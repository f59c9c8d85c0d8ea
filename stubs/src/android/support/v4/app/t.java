// Stand-in for the support library's FragmentTransaction: hands on to a framework FragmentTransaction.
package android.support.v4.app;

public class t {
    private final android.app.FragmentTransaction ft;

    t(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public t a(int transition) {
        ft.setTransition(transition);
        return this;
    }

    public t a(int containerId, i fragment, String tag) {
        ft.add(containerId, fragment, tag);
        return this;
    }

    public t b(int containerId, i fragment, String tag) {
        ft.replace(containerId, fragment, tag);
        return this;
    }

    public t b(i fragment) {
        ft.hide(fragment);
        return this;
    }

    public t a(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public t addToBackStack(String name) {
        return a(name);
    }

    public int c() {
        return ft.commit();
    }

    public int d() {
        return ft.commitAllowingStateLoss();
    }
}
