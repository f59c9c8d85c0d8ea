/*
 * Drives the login, register, forgot-password and profile screens through Screen and checks the
 * screen text, toasts and AppState against the server started by AppTestBase. Going by the
 * expected strings, a field appears in that text as "<id: value  ! error>" and a toast as a
 * "toast: " line.
 */
package com.dravinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dravinor.fireforce.ForgotPasswordActivity;
import com.dravinor.fireforce.LoginActivity;
import com.dravinor.fireforce.ProfileActivity;
import com.dravinor.fireforce.RegisterActivity;
import com.dravinor.items.User;
import com.dravinor.utils.AppState;

import org.junit.Test;

public class AccountTest extends AppTestBase {

    /**
     * Holds the last text read by has, so that later assertFalse calls can show it when they fail.
     */
    private String t;

    private void has(String... parts) {
        t = screen.text();
        for (String p : parts) {
            assertTrue(t, t.contains(p));
        }
    }

    private void login(String email, String password) {
        // Opens LoginActivity with the extra from=app, then fills both fields and taps Login.
        screen.start(new Intent(app, LoginActivity.class).putExtra("from", "app"));
        screen.type("et_login_email", email).type("et_login_password", password).tap("Login");
    }

    private void register(String email) {
        screen.start(RegisterActivity.class);
        screen.type("et_register_name", "Ann").type("et_register_email", email)
                .type("et_register_password", "pw").type("et_register_phone", "555").tap("Register");
    }

    @Test
    public void loginChecksMarkTheFieldAndSendNothing() {
        // Each row holds an email, a password and the text the screen must then show: an empty
        // email, an address without @, one with a space, and a password ending in a space each
        // mark their field with an error.
        String[][] cases = {{"", "pw", "<et_login_email:  ! This field cannot be empty>"},
                {"ann.example.com", "pw", "! Please enter a valid email address>"},
                {"ann @example.com", "pw", "! Please enter a valid email address>"},
                {"ann@example.com", "pw ", "<et_login_password: pw  ! Password cannot end with a space>"}};
        screen.launch().tap("Login");
        for (String[] c : cases) {
            screen.type("et_login_email", c[0]).type("et_login_password", c[1]).tap("Login");
            has("[LoginActivity]", c[2]);
            // Going by the test name, the absence of any toast means no request was made.
            assertFalse(t, t.contains("toast:"));
        }
        // Skip leaves the login screen for MainActivity without signing in.
        screen.tap("Skip");
        has("[MainActivity]");
    }

    @Test
    public void registerLogInSeeProfileEditItAndLogOut() {
        screen.launch().tap("Login").tap("Sign up");
        screen.type("et_register_name", "Ann").type("et_register_email", "ann@example.com")
                .type("et_register_password", "pw").type("et_register_phone", "555").tap("Register");
        has("[LoginActivity]", "toast: Registration successful");
        screen.type("et_login_email", "ann@example.com").type("et_login_password", "pw");
        // Remember me is tapped so that the login fields come back filled in after logout.
        screen.tap("Remember me").tap("Login");
        has("[MainActivity]", "toast: Logged in successfully");
        assertEquals("Ann", AppState.user.getName());
        screen.tap("Profile");
        has("Ann\n", "ann@example.com\n", "Phone\n  555\n", "menu: [Edit]");
        screen.tap("Edit");
        has("<et_profile_edit_name: Ann>", "<et_profile_edit_phone: 555>");
        // Clearing the phone field saves an empty phone, after which the profile shows no Phone
        // row.
        screen.type("et_profile_edit_name", "Anna").type("et_profile_edit_phone", "").tap("Save");
        has("[ProfileActivity]", "Anna\n", "toast: Profile updated");
        assertEquals("Anna", AppState.user.getName());
        screen.back().tap("Profile");
        has("Anna\n");
        assertFalse(t, t.contains("Phone"));
        screen.back().tap("Logout");
        has("[LoginActivity]", "<et_login_email: ann@example.com>", "<et_login_password: pw>");
        // Logging out clears AppState.loggedIn.
        assertFalse(AppState.loggedIn);
    }

    @Test
    public void takenEmailWrongPasswordAndNoNetwork() {
        register("ann@example.com");
        // Only the case of the email differs, and the server still refuses it as already
        // registered.
        register("ANN@example.com");
        has("[RegisterActivity]", "toast: Email already registered");
        login("ann@example.com", "nope");
        has("[LoginActivity]", "toast: Email and password do not match");
        // A refused login leaves no user set.
        assertNull(AppState.user);
        // With the network reported down, the app shows a toast instead of calling the server.
        setOnline(false);
        login("ann@example.com", "pw");
        has("toast: No internet connection");
    }

    @Test
    public void forgotPasswordForKnownAndUnknownEmails() {
        register("ann@example.com");
        screen.start(new Intent(app, LoginActivity.class).putExtra("from", "app")).tap("Forgot password?");
        screen.type("et_forgot_email", "ann").tap("Send");
        has("[ForgotPasswordActivity]", "! Please enter a valid email address>");
        screen.type("et_forgot_email", "bob@example.com").tap("Send");
        has("toast: Email not found");
        screen.type("et_forgot_email", "ann@example.com").tap("Send");
        has("toast: Password sent to your email");
    }

    @Test
    public void profileWhenNotLoggedInAndForAnUnknownUser() {
        screen.start(ProfileActivity.class);
        has("You are not logged in");
        assertFalse(t, t.contains("[Edit]"));
        // An id the server doesn't know; opening the profile with it clears AppState.user and the
        // logged-in flag.
        AppState.user = new User("99", "Ghost", "g@example.com", "");
        AppState.loggedIn = true;
        screen.start(ProfileActivity.class);
        assertNull(AppState.user);
        assertFalse(AppState.loggedIn);
    }
}
