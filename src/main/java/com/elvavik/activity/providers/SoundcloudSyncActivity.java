/*
 * Screen for linking and unlinking a SoundCloud account by username. It reads the stored
 * connection from Preferences to pick one of two layouts: a username field with a Connect button,
 * or the signed-in name with a Disconnect button. Each state rewires the same button's click
 * listener. Connecting goes through SoundcloudClient behind a progress dialog, and on success the
 * screen opens MusicScanActivity and closes. Disconnecting clears the stored account and returns
 * to the connect layout. Both paths set RESULT_OK for the caller.
 */
package com.elvavik.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.Preferences;

import db.SoundcloudClient;

import analytics.Analytics;

import callbacks.SoundcloudCallback;

import utils.KeyEventUtils;

public class SoundcloudSyncActivity extends BaseActivity {

    private ImageView accountImage;

    private SoundcloudClient soundcloudClient;

    private LinearLayout loggedInSection;
    private EditText usernameInput;
    private Button connectButton;
    private TextView loggedInAs;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SoundcloudSyncActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_soundcloud;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Views must be looked up before either state method runs, since both touch them directly.
        loggedInSection = (LinearLayout) findViewById(R.id.as_logged_in_section);
        usernameInput = (EditText) findViewById(R.id.as_edittext);
        connectButton = (Button) findViewById(R.id.as_button);
        loggedInAs = (TextView) findViewById(R.id.as_logged_in_as);
        accountImage = (ImageView) findViewById(R.id.as_imageview);

        if (Preferences.getInstance().getProviders().getSoundcloud().isConnected()) {
            showLoggedInState();
        } else {
            showConnectState();
        }
    }

    private void showConnectState() {
        loggedInSection.setVisibility(View.GONE);
        usernameInput.setVisibility(View.VISIBLE);

        connectButton.setText(R.string.connect);
        // Each state replaces the button's listener, so the one button toggles between connecting
        // and disconnecting.
        connectButton.setOnClickListener(v -> onConnectClick(v));

        usernameInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void showLoggedInState() {
        loggedInSection.setVisibility(View.VISIBLE);
        usernameInput.setVisibility(View.GONE);

        loggedInAs.setText(Preferences.getInstance().getProviders().getSoundcloud().getUsername());

        connectButton.setText(R.string.disconnect);
        connectButton.setOnClickListener(v -> onDisconnectClick(v));
    }

    private void onDisconnectClick(View v) {
        mAnalyticsHelper.trackEvent("List Item Click", "Disconnect Account");
        disconnect();
    }

    private void onConnectClick(View v) {
        submitUsername();
    }

    /**
     * Returns true only for submit actions, which consumes the event; other keyboard actions fall
     * through to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (KeyEventUtils.isSubmitAction(actionId, event)) {
            submitUsername();
            return true;
        }
        return false;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        soundcloudClient = new SoundcloudClient(this);
    }

    @Override
    protected String getScreenName() {
        return Analytics.Keys.screenName(23);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.soundcloud);
    }

    private void submitUsername() {
        String username = usernameInput.getText().toString();
        // Only an empty string is rejected; a username of spaces, such as "  " with length 2,
        // still goes to the client.
        if (username.length() == 0) {
            Toast.makeText(this, R.string.pls_enter_a_username, Toast.LENGTH_SHORT).show();
        } else {
            mAnalyticsHelper.trackEvent("Button Click", "Connect SoundCloud");
            showProgressDialog(R.string.verifying_information);
            soundcloudClient.connect(username, false, new SoundcloudCallback() {

                @Override
                public void onSuccess() {
                    mAnalyticsHelper.logEvent(Analytics.Keys.connectEvent("soundcloud"));
                    mAnalyticsHelper.trackConnection(SoundcloudSyncActivity.this, "soundcloud");
                    hideProgressDialog();
                    hideKeyboard(usernameInput);
                    // Navigation waits 500 ms after the dialog and keyboard are dismissed, rather
                    // than starting the next screen at once.
                    new Handler().postDelayed(() -> navigateToMusicScan(), 500);
                }

                @Override
                public void onInvalidUsername() {
                    SoundcloudSyncActivity.this.onInvalidUsername();
                }
            });
        }
    }

    private void navigateToMusicScan() {
        // The result is set before finish() so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, MusicScanActivity.class);
        startActivity(intent);
        finish();
    }

    private void disconnect() {
        // Stored account data is cleared before the client disconnects, and the layout then
        // switches back so a new username can be entered.
        Preferences.getInstance().getProviders().getSoundcloud().clear();
        soundcloudClient.disconnect();
        setResult(RESULT_OK);
        showConnectState();
    }

    private void onInvalidUsername() {
        // Closes the progress dialog opened in submitUsername and empties the field for another
        // attempt.
        hideProgressDialog();
        Toast.makeText(this, R.string.invalid_username_try_again, Toast.LENGTH_SHORT).show();
        usernameInput.setText("");
    }
}
