/*
 * Validates the email and password typed on the login screen, then, if the network is up, sends a
 * "user_login" request through LoginTask. On a successful reply it stores the user in the shared
 * AppState, saves the credentials through PreferenceManager together with the remember-me flag,
 * and either closes itself or brings up MainActivity. onCreate must run first, since it creates
 * the client, preferences, progress dialog and views that attemptLogin and performLogin rely on;
 * the login button is the only entry into that path.
 */
package com.dravinor.fireforce;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

import com.dravinor.asynctask.LoginTask;
import com.dravinor.interfaces.LoginListener;
import com.dravinor.items.User;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginActivity extends AppCompatActivity {

    Button loginButton , skipButton;
    EditText emailField, passwordField;
    /**
     * Any non-empty string counts, whitespace included; a single " " passes here and is then
     * rejected by the trailing-space check in attemptLogin.
     */
    private boolean hasText(String password) {
        if (password.length() > 0){
            return true;
        }
        return false;
    }

    /**
     * A loose format check: a string passes if it contains "@" and no space character, so "a@"
     * passes and "a b@c" fails.
     */
    private boolean isValidEmail(String email) {
        if (!email.contains("@") || email.contains(" ")) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Every check runs before the decision, so both fields can show their errors at the same time;
     * focusView ends on the last failing field, and because the email checks run last, email wins
     * over password.
     */
    private void attemptLogin() {
        boolean cancel = false;
        View focusView = null;
        emailField.setError(null);
        passwordField.setError(null);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        // At most one password error is set, because an empty string never ends with a space.
        if (!hasText(password)) {
            passwordField.setError(getString(R.string.error_password_sort));
            focusView = passwordField;
            cancel = true;
        }
        if (passwordField.getText().toString().endsWith(" ")) {
            passwordField.setError(getString(R.string.pass_end_space));
            focusView = passwordField;
            cancel = true;
        }
        // The empty test comes first, so the format error is only shown for non-empty input.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }
        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
            return;
        }
        performLogin();
    }

    /**
     * The request is built positionally: the action name, then 0, then seven empty strings, with
     * email as the 10th and password as the 11th argument, and the last three empty.
     */
    private void performLogin() {
        if (apiClient.isNetworkAvailable()) {
            new LoginTask(new LoginListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String jsonSuccess, String status, String message, String userId, String userName) {
                    progressDialog.dismiss();
                    if (jsonSuccess.equals("1")) {
                        if (status.equals("1")) {
                            AppState.user = new User(userId, userName, emailField.getText().toString(), "");
                            // The password is saved along with the remember flag; onCreate refills
                            // both fields from these values when prefs.isRemembered() is true.
                            prefs.saveCredentials(AppState.user, rememberCheckBox.isChecked(), passwordField.getText().toString());
                            prefs.setLoggedIn(true);
                            AppState.loggedIn = true;
                            Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            // When the "from" extra is "app", the activity only finishes and hands
                            // control back to whatever started it.
                            if (!fromSource.equals("app")) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                                intent.setFlags(603979776);
                                startActivity(intent);
                            }
                            finish();
                            return;
                        }
                        // Reached when the reply is usable but status is not "1".
                        Toast.makeText(LoginActivity.this,
                                getString(R.string.email_pass_nomatch),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(LoginActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();

                }
            }, apiClient.buildRequest("user_login", 0, "","","","","","","",
                    emailField.getText().toString(), passwordField.getText().toString(),
                    "","","")).execute();
            return;
        }
        // Offline, no task starts, so the progress dialog is never shown.
        Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by the skip button to enter the app without logging in; finishing removes the login
     * screen from the back stack.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the ViewPump font interceptor set up in MyApplication apply to
        // this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    ApiClient apiClient;
    PreferenceManager prefs;
    ProgressDialog progressDialog;
    TextView signupText , forgotPasswordText;
    SmoothCheckBox rememberCheckBox;
    LinearLayout checkboxLayout;
    private String fromSource = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromSource = getIntent().getStringExtra("from");
        prefs = new PreferenceManager(this);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while LoginTask runs; only onResult
        // dismisses it.
        progressDialog.setCancelable(false);
        checkboxLayout = findViewById(R.id.ll_checkbox);
        rememberCheckBox = findViewById(R.id.cb_rememberme);
        emailField = findViewById(R.id.et_login_email);
        passwordField = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.button_login);
        skipButton = findViewById(R.id.button_skip);
        signupText = findViewById(R.id.tv_login_signup);
        forgotPasswordText = findViewById(R.id.tv_forgotpass);
        loginButton.setBackground(apiClient.createBackground(getResources().getColor(R.color.colorPrimary)));
        skipButton.setBackground(apiClient.createBackground(-1));
        skipButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        TextView title = findViewById(R.id.tv);
        title.setTypeface(title.getTypeface(), 1);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), 1);
        signupText.setTypeface(signupText.getTypeface(), 1);
        loginButton.setTypeface(loginButton.getTypeface(), 1);
        skipButton.setTypeface(skipButton.getTypeface(), 1);
        if (prefs.isRemembered()) {
            emailField.setText(prefs.getSavedEmail());
            passwordField.setText(prefs.getSavedPassword());
        }
        // Tapping anywhere on the row toggles the checkbox, so the whole row works as the control.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMainActivity();
            }
        });
        signupText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.setFlags(67108864);
                startActivity(intent);
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }
}
