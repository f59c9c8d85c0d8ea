// Stand-in for the support library's FragmentManager under its real name: the short-named one.
package android.support.v4.app;

public class FragmentManager extends n {

    public FragmentManager(android.app.FragmentManager fm) {
        super(fm);
    }
}
