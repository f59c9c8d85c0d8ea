// Stand-in for the support library's ContextCompat under its real name: the short-named one.
package android.support.v4.content;

public class ContextCompat extends android.support.v4.a.a_2 {
}
