// Stand-in for the support library's Fragment under its real name: the short-named one.
package android.support.v4.app;

public class Fragment extends i {
}
