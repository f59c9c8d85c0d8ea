/*
 * Asks the server to handle a forgotten password for the typed email. attemptSend validates the
 * field, checks connectivity and runs a user_forgot_pass request through LoginTask behind a
 * progress dialog. A success of "1" shows the server's message; anything else shows the generic
 * no-connection toast. onCreate must have set apiClient, the dialog and the field before the
 * button can call attemptSend.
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

public class ForgotPasswordActivity extends AppCompatActivity {
    ApiClient apiClient;
    ProgressDialog progressDialog;
    EditText emailField;

    private void attemptSend() {
        // This screen has only an email field, so the name and password slots are null.
        if (!apiClient.checkFields(null, emailField, null)) {
            return;
        }
        if (!apiClient.isNetworkAvailable()) {
            Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The email goes in the tenth argument of buildRequest, the same slot that register and
        // profile update use; every other slot is empty.
        new LoginTask(new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String success, String status, String message, String userId, String userName) {
                progressDialog.dismiss();
                // Status is not read here, so any success of "1" shows the message, even an empty
                // one.
                if (success.equals("1")) {
                    Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // LoginTask maps exceptions to "0", so both a failed call and any success other
                // than "1" land here.
                Toast.makeText(ForgotPasswordActivity.this, R.string.server_no_conn, Toast.LENGTH_SHORT).show();
            }
        }, apiClient.buildRequest("user_forgot_pass", 0, "", "", "", "", "", "", "",
                emailField.getText().toString(), "", "", "", "")).execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar_forgot));
        // Non-null because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        emailField = findViewById(R.id.et_forgot_email);
        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptSend();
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
