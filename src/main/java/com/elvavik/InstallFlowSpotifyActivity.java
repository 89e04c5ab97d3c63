/*
 * Links a Spotify account during install with a single button instead of text fields. connect logs
 * an event and starts SpotifyAuthenticator.login. Activity results are forwarded to the
 * authenticator, which reports back through onAuthSuccess or onAuthError. On success, the Spotify
 * id and token held in the session are passed to connect, the step is marked connected and the
 * flow advances after 1.5 seconds.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.base.BaseConnectActivity;
import com.elvavik.api.SpotifyAuthenticator;
import com.elvavik.session.AppSession;

public class InstallFlowSpotifyActivity extends BaseConnectActivity implements SpotifyAuthenticator.SpotifyAuthCallback {

    /**
     * Created in onPrepareContent after the superclass setup. connect and onActivityResult both
     * dereference it, so they depend on that having run.
     */
    private SpotifyAuthenticator spotifyLinker;

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {
        super.onPrepareContent(savedInstanceState);
        spotifyLinker = new SpotifyAuthenticator(this);
    }

    @Override
    protected int getLogoTopMargin() {
        // The logo top margin uses a dimension meant for the single-button layout, which fits
        // isButtonOnly returning true.
        return (int) getResources().getDimension(R.dimen.install_flow_music_source_single_button_logo_top_margin);
    }

    @Override
    protected boolean isButtonOnly() {
        return true;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.logo_spotify;
    }

    @Override
    protected boolean hasPasswordField() {
        return false;
    }

    @Override
    protected void connect(String... credentials) {
        analytics.trackEvent("Connect");
        spotifyLinker.login(this);
    }

    @Override
    protected int getFlowStepId() {
        // Matches the id 21 that InstallFlowSourcesActivity maps to this screen.
        return 21;
    }

    @Override
    protected String getScreenName() {
        return "Connect Spotify Install Flow Screen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed along here without checking the request code.
        spotifyLinker.handleActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onAuthSuccess() {
        connect(AppSession.getInstance().getLinkedAccounts().getSpotifyAccount().getSpotifyId(),
                AppSession.getInstance().getLinkedAccounts().getSpotifyAccount().getSpotifyToken());
        markConnected();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                InstallFlowSpotifyActivity.this.goToNextStep();
            }
        }, 1500);
    }

    @Override
    public void onAuthError(s error) {
        // On failure only a long toast is shown, and the step is not marked connected.
        Toast.makeText(this, R.string.an_error_linking_spotify_account, Toast.LENGTH_LONG).show();
    }
}
