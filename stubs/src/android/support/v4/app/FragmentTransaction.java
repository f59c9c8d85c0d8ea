// Stand-in for the support library's FragmentTransaction under its real name: the short-named one.
package android.support.v4.app;

public class FragmentTransaction extends t {

    FragmentTransaction(android.app.FragmentTransaction ft) {
        super(ft);
    }
}
