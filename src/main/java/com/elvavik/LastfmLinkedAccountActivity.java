/*
 * Manages linking a last.fm account by username only, with no password field, on top of
 * BaseLinkedAccountActivity. Connected state, username and image come from the account
 * preferences. Connecting authenticates through LastfmAuthenticator and then opens the music scan
 * screen. Disconnecting clears the preferences locally and tells the server. Leaving with back
 * always reports RESULT_OK.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.LinkedAccountViewParams;
import com.elvavik.object.Me;
import com.elvavik.social.lastfm.LastfmAuthenticator;
import com.elvavik.util.Logger;
import com.google.b.o;

/**
 * Activity to manage the last.fm account connection
 */
public class LastfmLinkedAccountActivity extends BaseLinkedAccountActivity {

    @Override
    protected boolean isConnected() {
        return AppSession.getInstance().getAccount().getPreferences().isLastfmConnected();
    }

    @Override
    protected int getIconResId() {
        return R.drawable.last_fm_logo_300;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.linked_lastfm_account);
    }

    @Override
    protected LinkedAccountViewParams buildViewParams() {
        return new LinkedAccountViewParams.Builder()
                .setHasPasswordField(false)
                .setAccountHint(getString(R.string.username))
                .build();
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {

    }

    @Override
    protected void onAutoConnect() {
        // Auto-connect needs at least two typed characters and no existing link. For example, "a"
        // is ignored while "ab" connects.
        if (!isConnected() && usernameField.getEditText().getText().length() > 1) {
            connectAccount(usernameField.getEditText().getText().toString());
        }
    }

    @Override
    protected void onConnectClicked() {
        hideKeyboard(rootView);
        Analytics.trackAction("List Item Click", "Connect Account");
        // Uses the same two-character minimum as auto-connect; shorter input only shows a toast.
        if (usernameField.getEditText().getText().length() > 1) {
            connectAccount(usernameField.getEditText().getText().toString());
        } else {
            Toast.makeText(this, R.string.pls_enter_a_username, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDisconnectClicked() {
        Analytics.trackAction("List Item Click", "Disconnect Account");
        getImageLoader().load(R.drawable.user_placeholder, avatarView);
        // Local state is cleared before the server call, and refreshAccountInfo runs without
        // waiting for it. The screen shows the account as disconnected even if the request later
        // fails, which is only logged.
        AppSession.getInstance().getAccount().getPreferences().clearLastfm();
        new ApiClient(this).disconnectLastfm(new ResponseListener<Me>() {
            @Override
            public void onResponse(Me response) {
                Logger.log("Last fm account was disconnected");
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log("An error occurred disconnecting lastfm account");
            }
        });
        refreshAccountInfo();
    }

    @Override
    protected void bindAccountInfo(TextView titleView, TextView descriptionView, ImageView facebookImageView) {
        String lastFmDP = AppSession.getInstance().getAccount().getPreferences().getLastfmImageUrl();
        String lastFmDescription = AppSession.getInstance().getAccount().getPreferences().getLastfmUsername();

        // Each field is updated only when its preference value is present, so a missing image
        // keeps the placeholder and a missing username leaves the text as it was.
        if (lastFmDP != null) {
            getImageLoader().load(AppSession.getInstance().getAccount().getPreferences().getLastfmImageUrl(), R.drawable.user_placeholder, facebookImageView);
        }
        if (lastFmDescription != null) {
            descriptionView.setText(lastFmDescription);
        }
    }

    private void connectAccount(String username) {
        showLoading(R.string.connecting_to_lastfm);
        LastfmAuthenticator.authenticate(this, username, new ResponseListener<o>() {
            @Override
            public void onResponse(o response) {
                // After authentication succeeds, onConnected runs and loading is hidden before the
                // music scan screen opens.
                onConnected();
                hideLoading();
                startActivity(new Intent(getApplicationContext(), MusicScanActivity.class));
            }

            @Override
            public void onErrorResponse(s errorResponse) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }


    @Override
    protected String getScreenName() {
        return "last.fm Linked Account Screen";
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen, so the caller sees
        // RESULT_OK whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
