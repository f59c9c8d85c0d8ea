/*
 * Runs the app's WallpaperLoadTask, LoginTask and ProfileTask against the test server, one request
 * at a time, and checks their callback results as compact strings. The test class is the listener
 * for all three tasks: the callbacks copy their arguments into fields, and go idles the main
 * looper until ok is set. Results are compared as status digits followed by a message or a list of
 * wallpaper ids.
 */
package com.dravinor;

import static java.util.concurrent.locks.LockSupport.parkNanos;
import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.dravinor.asynctask.LoginTask;
import com.dravinor.asynctask.ProfileTask;
import com.dravinor.interfaces.LoginListener;
import com.dravinor.interfaces.ProfileListener;
import com.dravinor.items.WallpaperItem;
import com.dravinor.listener.WallpaperLoadCallback;
import com.dravinor.task.WallpaperLoadTask;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import java.util.ArrayList;
import java.util.Arrays;
import okhttp3.Request;
import org.junit.Test;

public class ApiServerTest extends AppTestBase implements WallpaperLoadCallback, LoginListener, ProfileListener {
    /**
     * Filled by the callbacks; go resets only ok, so st, msg and uid keep their values from an
     * earlier call unless the new callback sets them.
     */
    String ok, st, msg, uid, uname;
    ArrayList<WallpaperItem> got;

    public void onStart() {}
    public void onEnd(String s, ArrayList<WallpaperItem> l) { got = l; ok = s; }
    public void onResult(String s, String t, String m, String i, String n) { st = t; msg = m; uid = i; uname = n; ok = s; }
    /**
     * The three-argument result sets uid and uname to empty strings.
     */
    public void onResult(String s, String t, String m) { onResult(s, t, m, "", ""); }

    // task k (wallpapers, login, profile) on buildRequest(m, pg, positions 2..13) till its callback
    String go(int k, String m, int pg, String... a) {
        // Arrays.copyOf pads the given values with nulls to the twelve parameters buildRequest
        // takes after method and page.
        String[] p = Arrays.copyOf(a, 12);
        Request r = new ApiClient(app).buildRequest(m, pg, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11]);
        ok = null;
        (k == 0 ? new WallpaperLoadTask(this, r) : k == 1 ? new LoginTask(this, r) : new ProfileTask(this, r)).execute();
        // Idles the main looper so the task's result can be delivered, parking 5 ms between tries;
        // after 3000 tries, about 15 s, it gives up with ok still null, so the returned string
        // starts with "null".
        for (int i = 0; ok == null && i < 3000; i++, parkNanos(5000000)) shadowOf(getMainLooper()).idle();
        // For example, ok "1", st "1" and msg "Registration successful" give "11Registration
        // successful".
        return ok + st + msg;
    }

    String walls(String m, int pg, String text, String colors) {
        // Asks for Portrait wallpapers; the search text and the colours go in the fourth and
        // eleventh of the twelve slots.
        go(0, m, pg, null, "Portrait", null, text, null, null, null, null, null, null, colors);
        // Returns ok followed by ",id" for each wallpaper: "1,4,43" is status 1 and then ids 4 and
        // 43.
        return ok + got.stream().map(w -> "," + w.getId()).collect(joining());
    }

    String user(String m, String name, String email, String pw) {
        // Name, the value "5", email and password fill slots five, six, eight and nine.
        return go(1, m, 1, null, null, null, null, name, "5", null, email, pw);
    }

    String prof(String id, String name) {
        // Slot six carries "7", which the update test later finds as the user's mobile; slot nine
        // holds an empty password and slot eleven the user id.
        return go(2, "user_profile_update", 1, null, null, null, null, name, "7", null, "ann@x.io", "", null, id);
    }

    @Test
    public void wallpaperListsPagedByColour() {
        String v = "get_wallpaper_most_viewed";
        // Sixteen Portrait wallpapers have colour 1: ten on page 1, six on page 2 and none on page
        // 3.
        assertEquals("1,4,43,8,25,35,15,17,13,38,14", walls(v, 1, null, "1"));
        assertEquals("City 1,4,6", got.get(0).getCategoryName() + " " + got.get(0).getColors());
        assertEquals("1,26,23,2,44,5,42", walls(v, 2, null, "1"));
        assertEquals("1", walls(v, 3, null, "1"));
        // any of the colours; equal rates: newer first
        assertEquals("1,21,9,37,28,18,1,33,27,38,20", walls("get_wallpaper_most_rated", 1, null, "2,6"));
    }

    @Test
    public void searchByTagOrCategory() {
        assertEquals("1,23,21", walls("get_search", 1, "OWL", null));
        assertEquals("1,44,34,33,32,7,2", walls("get_search", 1, "nature", null));
    }

    @Test
    public void registerLoginThenUpdateProfile() {
        assertEquals("11Registration successful", user("user_register", "Ann", "ann@x.io", "pw1"));
        // Login matches the email regardless of case and returns user id 1.
        assertEquals("11Login successful 1 Ann", user("user_login", null, "ANN@x.io", "pw1") + " " + uid + " " + uname);
        assertEquals("11Profile updated", prof(uid, "Ann B"));
        assertEquals("Ann B 7", AppState.user.getName() + " " + AppState.user.getMobile());
        // an empty password keeps the old one
        assertEquals("11Login successful Ann B", user("user_login", null, "ann@x.io", "pw1") + " " + uname);
    }

    @Test
    public void refusalsAndUnknownMethod() {
        user("user_register", "Ann", "ann@x.io", "pw1");
        // A refused login gives ok 1, result 0 and an empty uid.
        assertEquals("10Wrong email or password", user("user_login", null, "ann@x.io", "pw2") + uid);
        assertEquals("10Email already registered", user("user_register", "Bo", "ann@x.io", "pw"));
        assertEquals("10Please fill all fields", user("user_register", "", "bo@x.io", "pw"));
        assertEquals("10User not found", prof("9", "Bo"));
        assertNull(AppState.user);
        // An unknown method returns ok "0" followed by the server's message.
        assertEquals("0unknown method nope", user("nope", null, null, null));
    }
}
