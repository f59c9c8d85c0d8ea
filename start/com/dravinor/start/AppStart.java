/*
 * Serves the API on the port given as the first argument, or ApiServer's default, then runs the
 * session test method through JUnit so that RobolectricTestRunner sets up Android for it. Failure
 * traces go to standard error, the server is stopped, and the process exits with 0 on success and
 * 1 otherwise.
 */
package com.dravinor.start;

import apiserver.ApiServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the API server stand-in on the app's loopback port, then the app under
 * Robolectric, driven by lines on standard input (tap TEXT, type ID TEXT, search TEXT, scroll,
 * back, quit). The screen is printed after each line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        ApiServer server = args.length > 0 ? new ApiServer(Integer.parseInt(args[0])) : new ApiServer();
        server.start();
        Result result = new JUnitCore().run(Request.method(AppStart.class, "session"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Screen screen = new Screen().launch();
        System.out.print(screen.text());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            // At most three parts, so the text given to type keeps its spaces.
            String[] words = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    // Everything after "tap " is the label; a bare "tap" throws, which is caught
                    // and printed.
                    case "tap": screen.tap(line.trim().substring(4)); break;
                    case "type": screen.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "search": screen.search(line.trim().substring(7)); break;
                    case "scroll": screen.scroll(); break;
                    case "back": screen.back(); break;
                    default: System.out.println("commands: tap TEXT, type ID TEXT, search TEXT, scroll, back, quit");
                }
            } catch (RuntimeException e) {
                // A failed command is reported and the session goes on.
                System.out.println("! " + e);
            }
            System.out.print(screen.text());
            // An empty stack means the app has ended, so the session stops.
            if (screen.stack.isEmpty()) {
                return;
            }
        }
    }
}
