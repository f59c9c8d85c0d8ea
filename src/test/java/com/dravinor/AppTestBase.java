/*
 * Base for the Robolectric tests. Before each test it starts ApiServer on the port of the app's
 * server_url and resets AppState; after each test it stops the server. Subclasses drive the app
 * through screen and switch connectivity with setOnline.
 */
package com.dravinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;

import apiserver.ApiServer;

import com.dravinor.fireforce.R;
import com.dravinor.start.Screen;
import com.dravinor.utils.AppState;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the API server stand-in on the app's port for each test and clears what the app keeps in statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected Application app;
    protected Screen screen = new Screen();

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // Taking the port from R.string.server_url makes the app's requests reach this server.
        server = new ApiServer(Uri.parse(app.getString(R.string.server_url)).getPort());
        server.start();
        // Static fields keep their values from one test to the next in the same JVM, so lists,
        // flags and the user are reset before each test.
        AppState.wallpaperList = new ArrayList<>();
        AppState.gifList = new ArrayList<>();
        AppState.colorList = new ArrayList<>();
        AppState.searchQuery = "";
        AppState.gifEnabled = AppState.isPortrait = AppState.isLandscape = AppState.isSquare = false;
        AppState.colorFilterEnabled = AppState.bannerEnabled = AppState.homeFlag = false;
        AppState.loggedIn = AppState.profileDirty = false;
        AppState.user = null;
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test.
        server.stop();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Sets the state of the active NetworkInfo that the app's connectivity checks read; tests
        // call this after launch to go offline.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(online ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
    }
}
