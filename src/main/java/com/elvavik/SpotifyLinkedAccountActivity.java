/*
 * Spotify screen on top of BaseLinkedAccountActivity. This class supplies the link state, logo,
 * title and form fields, and fills the header from the session's Spotify entry. Connect starts
 * SpotifyAuthenticator, whose result comes back through onActivityResult and ends in
 * onAuthSucceeded or onAuthFailed. Disconnect sends an unlink request and only updates the session
 * when the server responds successfully. Leaving with Back always returns RESULT_OK.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.api.SpotifyAuthenticator;
import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.object.LinkedAccountViewParams;
import com.elvavik.object.Me;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;

public class SpotifyLinkedAccountActivity extends BaseLinkedAccountActivity implements SpotifyAuthenticator.SpotifyAuthCallback {

    private SpotifyAuthenticator spotifyAuth;

    @Override
    protected boolean isAccountLinked()
    {
        return AppSession.getInstance().getLinkedAccounts().getSpotify().isLinked();
    }

    @Override
    protected int getLogoResId()
    {
        return R.drawable.spotify_logo_300;
    }

    @Override
    protected String getTitleText()
    {
        return getString(R.string.linked_spotify_account);
    }

    @Override
    protected void submitAccount()
    {
        // Only the length is checked, and nothing is sent: a one-character entry such as "a" gets
        // the username prompt, while "ab" gets the thanks message.
        if (accountField.getEditText().getText().length() > 1) {
            Toast.makeText(this, R.string.thanks, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, R.string.pls_enter_a_username, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected LinkedAccountViewParams buildViewParams()
    {
        return new LinkedAccountViewParams.Builder()
                .setAccountHint(getString(R.string.email))
                .setHasPasswordField(true)
                .setPasswordHint(getString(R.string.password))
                .build();
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        spotifyAuth = new SpotifyAuthenticator(this);
    }

    @Override
    protected void onConnectClicked()
    {
        analytics.trackEvent("List Item Click", "Connect Account");
        // The authenticator starts its flow from this activity; results return through
        // onActivityResult below.
        spotifyAuth.authenticate(this);
    }

    @Override
    protected void onDisconnectClicked() {
        analytics.trackEvent("List Item Click", "Disconnect Account");
        ApiClient client = new ApiClient(this);
        // The session's Spotify entry is unlinked and the screen refreshed only after the server
        // confirms. On error, the session keeps its linked state and the user sees a toast.
        client.unlinkAccount(new ResponseListener<Me>() {
            @Override
            public void onResponse(Me response) {
                onDisconnectSucceeded(response);
            }

            public void onDisconnectSucceeded(Me user) {
                AppSession.getInstance().getLinkedAccounts().getSpotify().unlink();
                refreshState();
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log("Failed to disconnect spotify account", error.getMessage());
                Toast.makeText(SpotifyLinkedAccountActivity.this, getString(R.string.unable_to_disconnect_spotify_account), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAuthSucceeded() {
        // The connected view is shown first, then the music scan screen is opened on top without
        // finishing this activity.
        showConnectedState();
        startActivity(new Intent(getApplicationContext(), MusicScanActivity.class));
    }

    @Override
    public void onAuthFailed(s error) {
        Toast.makeText(this, R.string.an_error_occurred_linking_spotify_pls_try_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded after the base class handles it; spotifyAuth is set
        // in initContent, so it exists by then.
        spotifyAuth.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void populateHeader(TextView displayName, TextView email, ImageView picture)
    {
        String url = AppSession.getInstance().getLinkedAccounts().getSpotify().getImageUrl();
        String name = AppSession.getInstance().getLinkedAccounts().getSpotify().getDisplayName();
        // The display name goes into the email view, and only when it is non-empty; the
        // displayName view is not set here.
        if(name != null && !name.equals("")){
            email.setText(name);
        }
        // A non-empty URL loads with the placeholder as fallback; a null or empty URL shows only
        // the placeholder.
        if (url != null && !url.equals("")) {
            getImageLoader().loadImage(url, R.drawable.user_placeholder, picture);
        }
        else {
            getImageLoader().loadImage(R.drawable.user_placeholder, picture);
        }
    }

    @Override
    protected String getAnalyticsScreenName()
    {
        return "Spotify Linked Account Screen";
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing is not delivered to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
