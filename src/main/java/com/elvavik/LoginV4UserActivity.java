/*
 * Signs in a returning user from stored credentials without showing the login form. With no stored
 * credentials it clears the session and opens LoginActivity. Facebook credentials are turned into
 * an access token; the app then waits up to five seconds for a profile, and logs in only if the
 * profile's id matches the stored user id. Email credentials go straight to the server login.
 * Success opens the main screen from BaseFragmentActivity.createIntent; each failure path ends at
 * LoginActivity.
 */
package com.elvavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.a.a.s;
import com.elvavik.d.ContentUris2;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ApiResponse;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.ApiCredentials;
import com.elvavik.n.AppSession;
import com.elvavik.object.Me;
import com.elvavik.r.Logger;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

import java.util.Arrays;

public class LoginV4UserActivity extends Activity implements ApiResponse {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 21 and up the layout extends behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_v4);

        if (ApiCredentials.load() != null) {
            attemptOldCredentialLogin();
        } else {
            Logger.log(new NullPointerException(
                    "Old credentials are null, this should never happen"));
            AppSession.getInstance().clearSession();
            goToLogin();
            finish();
        }
    }

    private void attemptOldCredentialLogin() {
        final ApiCredentials credentials = ApiCredentials.load();
        Logger.log("old credentials: " + credentials.toString());
        if (credentials.isFacebook()) {
            // The token is rebuilt from the stored token string and user id, with the app's
            // Facebook application id and permission list.
            AccessToken token = new AccessToken(
                    credentials.getToken(),
                    getString(R.string.facebook_application_id),
                    credentials.getUserId(),
                    Arrays.asList(ContentUris2.FACEBOOK_PERMISSIONS),
                    null,
                    null,
                    null,
                    null
            );
            AccessToken.setCurrentAccessToken(token);
            // This Handler is created on the main thread, so the timeout task runs there too.
            final Handler handler = new Handler();
            final LoginTimeoutTask timeoutTask = new LoginTimeoutTask();
            // without a cached profile, wait for it to be fetched and fall back
            // to the login screen after a timeout
            final Profile facebookProfile = Profile.a();
            if (facebookProfile == null) {
                ProfileTracker tokenTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        // A profile arrived in time, so the pending timeout is cancelled and will
                        // not also open the login screen.
                        handler.removeCallbacks(timeoutTask);
                        handleFacebookToken(currentProfile, credentials);
                        b();
                    }
                };
                timeoutTask.setCallback(tokenTracker);
                tokenTracker.a();
                Profile.b();
                // The fallback fires after 5000 ms unless the tracker's callback removes it first.
                handler.postDelayed(timeoutTask, 5000);
            } else {
                handleFacebookToken(facebookProfile, credentials);
            }
        } else if (credentials.isEmail()) {
            loginWithOldCredentials(credentials);
        }
    }

    /**
     * Runs on the handler after the timeout when no profile has arrived. It acts on the tracker
     * given by setCallback, if one was set, and then opens the login screen.
     */
    private class LoginTimeoutTask implements Runnable {
        private ProfileTracker callback;

        @Override
        public void run() {
            if (callback != null) {
                callback.b();
            }
            goToLogin();
        }

        public void setCallback(ProfileTracker callback) {
            this.callback = callback;
        }
    }

    private void goToLogin() {
        startActivity(new Intent(LoginV4UserActivity.this, LoginActivity.class));
        finish();
    }

    private void handleFacebookToken(Profile facebookProfile, ApiCredentials oldCredentials) {
        // A missing profile id, or one that differs from the stored user id, sends the user to the
        // login screen; only a match logs in with fresh Facebook credentials.
        if (facebookProfile.c() == null
                || !facebookProfile.c().equals(oldCredentials.getUserId())) {
            goToLogin();
        } else {
            loginWithOldCredentials(new ApiCredentials(ApiCredentials.LoginSource.FACEBOOK,
                    oldCredentials.getUserId(), AccessToken.a().b()));
        }
        // This runs straight after the login request is started, without waiting for its response,
        // and on the mismatch path as well.
        AppSession.getInstance().clearSession();
    }

    private void loginWithOldCredentials(final ApiCredentials credentials) {
        //login
        ApiClient client = new ApiClient(this);
        client.login(credentials, new ResponseListener() {

            @Override
            public void onResponse(Object response) {
                onMeLoaded((Me) response);
            }

            // On success the stored credentials are cleared, the main screen starts and this
            // activity finishes.
            public void onMeLoaded(Me me) {
                Logger.log("successfully logged in with old email");
                credentials.clear();
                Intent intent = BaseFragmentActivity.createIntent(LoginV4UserActivity.this);
                startActivity(intent);
                finish();
                AppSession.getInstance().clearSession();
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log(
                        new Exception("failed to login with these credentials: "
                                + credentials.toString()));
                AppSession.getInstance().clearSession();
                goToLogin();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go on to the application's shared callbackManager as well.
        ElvavikApplication.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These three methods fulfil ApiResponse with this activity's class name, context and
     * application.
     */
    @Override
    public String getName() {
        return LoginV4UserActivity.class.getName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ElvavikApplication getApplicationInstance() {
        return (ElvavikApplication) getApplication();
    }

}
