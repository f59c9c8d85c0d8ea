/*
 * Shows the logged-in user's profile and offers an edit action. When AppState.user is null or has
 * an empty id, it only shows a "not logged in" message; otherwise it sends a "user_profile"
 * request and, on success, fills the views from AppState.user through showProfile. onResume
 * redraws the profile without a network call when AppState.profileDirty is set.
 */
package com.dravinor.fireforce;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinor.asynctask.ProfileTask;
import com.dravinor.interfaces.ProfileListener;
import com.dravinor.utils.ApiClient;
import com.dravinor.utils.AppState;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ProfileActivity extends AppCompatActivity {
    ApiClient apiClient;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    TextView notLoggedText;
    /**
     * The user id is the 13th positional argument to buildRequest, after the action name, 0 and
     * ten empty strings.
     */
    private void loadProfileFromServer() {
        if (apiClient.isNetworkAvailable()) {
            new ProfileTask(new ProfileListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String result, String result_sub, String msg) {
                    progressDialog.dismiss();
                    if (result.equals("1")) {
                        if (result_sub.equals("1")) {
                            showProfile();
                            return;
                        }
                        setStatusMessage(Boolean.valueOf(true), getString(R.string.invalid_user));
                        apiClient.clearSession(ProfileActivity.this);
                        return;
                    }
                    Toast.makeText(ProfileActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
            }, apiClient.buildRequest("user_profile", 0, "","","","","","","","","","", AppState.user.getId(),"")).execute();
            return;
        }
        Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * true sets the text and shows the view; false hides it and leaves the text unchanged.
     */
    public void setStatusMessage(Boolean display, String message) {
        int visibility = View.VISIBLE;
        if (display.booleanValue()) {
            this.notLoggedText.setText(message);
        } else {
            visibility = View.GONE;
        }
        this.notLoggedText.setVisibility(visibility);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    TextView fullNameText, emailText, mobileText;
    LinearLayout phoneLayout;
    View phoneDivider;

    /**
     * Reads AppState.user, so a user must be set. The phone row is only ever made visible here
     * when the trimmed mobile is non-empty; otherwise it keeps its layout state.
     */
    public void showProfile() {
        fullNameText.setText(AppState.user.getName());
        mobileText.setText(AppState.user.getMobile());
        emailText.setText(AppState.user.getEmail());
        if (!AppState.user.getMobile().trim().isEmpty()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
        }
        notLoggedText.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        apiClient = new ApiClient(this);
        apiClient.applyStatusBar(getWindow());
        apiClient.applyNavBar(getWindow());
        toolbar = findViewById(R.id.toolbar_pro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        fullNameText = findViewById(R.id.tv_prof_fname);
        emailText = findViewById(R.id.tv_prof_email);
        mobileText = findViewById(R.id.tv_prof_mobile);
        notLoggedText = findViewById(R.id.textView_notlog);
        phoneLayout = findViewById(R.id.ll_prof_phone);
        phoneDivider = findViewById(R.id.view_prof_phone);
        // The ad loads whether or not a user is logged in.
        LinearLayout adLayout = findViewById(R.id.ll_adView);
        apiClient.loadAd(adLayout);
        // A null user or an empty id both count as logged out; the same test is used for the menu
        // and the edit action.
        if (AppState.user == null || AppState.user.getId().equals("")) {
            setStatusMessage(Boolean.valueOf(true), getString(R.string.not_log));
        } else {
            loadProfileFromServer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Visibility is set when the menu is built, from the login state at that moment.
        if (AppState.user == null || AppState.user.getId().equals("")) {
            menu.findItem(R.id.item_profile_edit).setVisible(false);
        } else {
            menu.findItem(R.id.item_profile_edit).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and behaves like Back.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.item_profile_edit) {
                if (AppState.user == null || AppState.user.getId().equals("")) {
                    Toast.makeText(this, getString(R.string.not_log), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ProfileEditActivity.class));
                }
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The flag is cleared before redrawing, so each change causes one refresh.
        if (AppState.profileDirty) {
            AppState.profileDirty = false;
            showProfile();
        }
        super.onResume();
    }
}
