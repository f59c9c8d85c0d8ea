/*
 * Registers a new account. attemptRegister validates name, email and password, checks connectivity
 * and sends user_register through LoginTask behind a progress dialog. Success and status both "1"
 * show a toast and close the screen. Success "1" with another status shows the server's message
 * and stays open. Anything else shows the no-connection toast. The user id and name in the
 * response are not used here.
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

import com.dravinor.asynctask.LoginTask;
import com.dravinor.interfaces.LoginListener;
import com.dravinor.utils.ApiClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RegisterActivity extends AppCompatActivity {
    ApiClient apiClient;
    ProgressDialog progressDialog;
    EditText nameField, emailField, passwordField, phoneField;

    private void attemptRegister() {
        // Phone isn't among the fields handed to checkFields.
        if (!apiClient.checkFields(nameField, emailField, passwordField)) {
            return;
        }
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Name, phone, email and password take the seventh, eighth, tenth and eleventh arguments
        // of buildRequest, the same slots the profile update uses.
        new LoginTask(new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String success, String status, String message, String userId, String userName) {
                progressDialog.dismiss();
                if (success.equals("1")) {
                    if (status.equals("1")) {
                        // Falls back to the local success text when the server sends no message.
                        Toast.makeText(RegisterActivity.this, message.isEmpty() ? getString(R.string.register_success) : message, Toast.LENGTH_SHORT).show();
                        // Closes and returns to the screen that opened it; nothing from the
                        // response is stored.
                        finish();
                        return;
                    }
                    // Stays open so the fields can be corrected and sent again.
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached on a failed call, which LoginTask reports as "0", and on any other
                // success value.
                Toast.makeText(RegisterActivity.this, R.string.server_no_conn, Toast.LENGTH_SHORT).show();
            }
        }, apiClient.buildRequest("user_register", 0, "", "", "", "",
                nameField.getText().toString(), phoneField.getText().toString(), "",
                emailField.getText().toString(), passwordField.getText().toString(),
                "", "", "")).execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_register));
        // Non-null because the toolbar was set just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        nameField = findViewById(R.id.et_register_name);
        emailField = findViewById(R.id.et_register_email);
        passwordField = findViewById(R.id.et_register_password);
        phoneField = findViewById(R.id.et_register_phone);
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptRegister();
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
