// Stand-in for the support library's ContextCompat: permission check and colour lookup through the Context.
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
