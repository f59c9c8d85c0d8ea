/*
 * Lets the signed-in user change name, email, phone and, optionally, password. onCreate prefills
 * the fields from AppState.user. attemptSave validates, checks connectivity and sends
 * user_profile_update through ProfileTask behind a progress dialog. When status is "1",
 * ProfileTask has already replaced AppState.user, so the saved credentials are rewritten from it,
 * AppState.profileDirty is raised and the screen closes. AppState.user must be non-null whenever
 * this screen runs, since both onCreate and the request read it.
 */
package com.dravinor.fireforce;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravinor.asynctask.ProfileTask;
import com.dravinor.interfaces.ProfileListener;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;
import com.dravinor.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ProfileEditActivity extends AppCompatActivity {
    ApiClient apiClient;
    PreferenceManager prefs;
    ProgressDialog progressDialog;
    EditText nameField, emailField, passwordField, phoneField;

    private void attemptSave() {
        if (!apiClient.checkFields(nameField, emailField, passwordField)) {
            return;
        }
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty password field keeps the current password
        String typed = passwordField.getText().toString();
        // A blank field sends and saves the stored password, while typing "abc" sends and saves
        // "abc". The variable is final so the listener below can capture it.
        final String password = typed.isEmpty() ? prefs.getSavedPassword() : typed;
        // The request, including the user id in the thirteenth slot, is built now, before the task
        // starts.
        new ProfileTask(new ProfileListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String success, String status, String msg) {
                progressDialog.dismiss();
                if (success.equals("1")) {
                    if (status.equals("1")) {
                        // Keeps the current remember-me choice and stores the password that was
                        // sent, not one taken from the response.
                        prefs.saveCredentials(AppState.user, prefs.isRemembered(), password);
                        AppState.profileDirty = true;
                        // An empty server message falls back to the local text.
                        Toast.makeText(ProfileEditActivity.this, msg.isEmpty() ? getString(R.string.profile_updated) : msg, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Success "1" with another status: the server's message is shown and the
                    // screen stays open for another try.
                    Toast.makeText(ProfileEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Covers a failed call, which ProfileTask reports as "0", and any other success
                // value.
                Toast.makeText(ProfileEditActivity.this, R.string.server_no_conn, Toast.LENGTH_SHORT).show();
            }
        }, apiClient.buildRequest("user_profile_update", 0, "", "", "", "",
                nameField.getText().toString(), phoneField.getText().toString(), "",
                emailField.getText().toString(), password, "", AppState.user.getId(), "")).execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        prefs = new PreferenceManager(this);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_profile_edit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        nameField = findViewById(R.id.et_profile_edit_name);
        emailField = findViewById(R.id.et_profile_edit_email);
        passwordField = findViewById(R.id.et_profile_edit_password);
        phoneField = findViewById(R.id.et_profile_edit_phone);
        nameField.setText(AppState.user.getName());
        emailField.setText(AppState.user.getEmail());
        // The password field is left empty, so saving without typing a password keeps the stored
        // one.
        phoneField.setText(AppState.user.getMobile());
        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptSave();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
