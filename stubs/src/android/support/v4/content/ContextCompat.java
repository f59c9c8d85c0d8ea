// Stand-in for the support library's ContextCompat: permission check and colour lookup through the Context.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
