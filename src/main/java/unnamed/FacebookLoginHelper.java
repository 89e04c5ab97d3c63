/*
 * Runs the Facebook sign-in flow on top of LoginPresenter and keeps the Facebook access token in
 * step with stored prefs and credentials. Starting a login launches FacebookLoginLauncher; its
 * success callback builds a Facebook login request for the presenter's callback, and failures
 * either show a retry dialog or report the error. Once a user is created, createCredentials stores
 * the Facebook id and token and builds credentials from them. The static helpers start and stop
 * one shared AccessTokenTracker, held by TokenTrackerHolder, which copies later token changes into
 * prefs and credentials.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.net.BitAuthProvider;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Objects;

public class FacebookLoginHelper extends LoginPresenter {

    public static final String TAG = "ze4";

    public final FacebookLoginLauncher loginHelper;
    public final BaseActivity activity;
    public final AnalyticsHelper analyticsHelper;

    public FacebookLoginHelper(BaseActivity activity,
                               @NonNull BitAuthProvider authRepository,
                               @NonNull SessionSourceAttribution sessionSourceAttribution,
                               @NonNull EventTracker eventTracker,
                               LoginListener loginListener) {
        super(activity, authRepository, sessionSourceAttribution, eventTracker, loginListener);
        this.activity = activity;
        this.analyticsHelper = activity.getAnalyticsHelper();
        // The launcher is created once per helper and reused by every startLogin call.
        loginHelper = new FacebookLoginLauncher(activity,
                new FacebookLoginLauncher.Callback() {
                    @Override
                    public void onLoggedIn(Profile profile, String accessToken, String signedRequest, @NonNull String gpsAdId) {
                        // Only the profile id and the access token go into the request;
                        // signedRequest and gpsAdId are not used.
                        FacebookAccountAuthInfo authInfo = new FacebookAccountAuthInfo(profile.getId(), accessToken);
                        getCallback().onLoginRequested(
                                UserLoginRequest.createFacebookLogin(Analytics.getInstance().getDevice(), authInfo),
                                null);
                    }

                    @Override
                    public void onLoginFailed(Exception e, boolean userLog) {
                        // A true userLog shows the retry dialog; otherwise the exception goes to
                        // the callback with code 0.
                        if (userLog) {
                            showLoginErrorDialog();
                        } else {
                            getCallback().onError(e, 0);
                        }
                    }
                });
    }

    @Override
    public void retryLogin() {
        // Records the tap before retrying; the null input matches startLogin, which does not read
        // its input.
        analyticsHelper.trackEvent("Button Click", "Continue with Facebook");
        onRetry(null);
    }

    @Override
    public boolean isValidLoginRequest(UserLoginRequest request) {
        // A request counts as a Facebook login only when it carries Facebook auth info.
        return request.getFacebook() != null;
    }

    @Override
    public String getLoginMethod() {
        return "facebook";
    }

    @Override
    public boolean attemptLogin(Object input, LoginCallback callback) {
        // Only null input passes the cast to Void; any other object throws ClassCastException.
        return startLogin((Void) input, callback);
    }

    @Override
    public void onFailedHook(UserLoginRequest systemInitiatedLoginRequest, CreateUserRequest originalProfile, boolean isPostNotificationServer) {
        // Only when the flag is set does a failure log out of Facebook, clear the stored Facebook
        // prefs and stop token tracking; otherwise nothing is undone.
        if (isPostNotificationServer) {
            LoginManager.getInstance().logOut();
            FacebookPrefs sharedPreferences = AppPreferences.peekInstance().getNotificationStore().getFacebookPrefs();
            sharedPreferences.clear();
            FacebookLoginHelper.TokenTrackerHolder.stop();
        }
    }

    @Override
    public Credentials createCredentials(UserLoginRequest request, CreateUserRequest originalProfile, EventTracker eventTracker, UserProfile createUserResponse) {
        // Facebook auth info must be present. The id and token are written to prefs before the
        // credentials are built, and both must be non-null or requireNonNull throws after the
        // prefs were already written.
        FacebookAccountAuthInfo facebookAccount = Preconditions2.requireValue(request.getFacebook());
        FacebookPrefs fcmPrefs = AppPreferences.peekInstance().getNotificationStore().getFacebookPrefs();
        fcmPrefs.setUserId(facebookAccount.getId());
        fcmPrefs.setAccessToken(facebookAccount.getAccessToken());
        return Credentials.create(Credentials.AuthMethod.FACEBOOK,
                Objects.requireNonNull(facebookAccount.getId()),
                Objects.requireNonNull(facebookAccount.getAccessToken()));
    }

    public boolean startLogin(Void facebook, LoginPresenter.LoginCallback callback) {
        // Always returns true at once; the outcome arrives later through the launcher callbacks,
        // and the callback argument is not used.
        loginHelper.start();
        return true;
    }

    public final void showLoginErrorDialog() {
        // Retrying from the dialog goes through retryLogin, so each retry is tracked as a button
        // click and starts a new login.
        ConfirmDialog
                .builder(activity, DialogStrings.facebookLoginError, DialogStrings.facebookLoginErrorDetails,
                        (dialog, which) -> FacebookLoginHelper.this.retryLogin())
                .show();
    }

    /**
     * Fetches the current {@link AccessToken} and passes its token to the callback.
     *
     * @param tokenReceiver - access token callback
     */
    public static void fetchCurrentAccessToken(@NonNull TokenReceiver tokenReceiver) {
        // The receiver is called exactly once on every path. When a token exists and has expired,
        // it gets null on a failed refresh or the new token. Otherwise it gets the current token,
        // or null when there is none.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && accessToken.isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {

                @Override
                public void OnTokenRefreshFailed(FacebookException error) {
                    tokenReceiver.receive(null);
                }

                @Override
                public void OnTokenRefreshed(AccessToken currentAccessToken) {
                    tokenReceiver.receive(currentAccessToken.getToken());
                }
            });
        } else {
            tokenReceiver.receive(
                    accessToken != null ? accessToken.getToken() : null
            );
        }
    }


    /**
     * Refreshes the current access token for Facebook users and keeps tracking it; otherwise
     * stops tracking.
     */
    public static void refreshAccessToken() {
        // For Facebook users the tracker is started before the refresh, so a token change from the
        // refresh can reach it; the refresh result itself is only logged.
        if (Credentials.getCurrent().isFacebookAuth()) {
            FacebookLoginHelper.TokenTrackerHolder.start();
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {

                @Override
                public void OnTokenRefreshFailed(FacebookException error) {
                    Log2.logDebug(TAG, error.getMessage());
                }

                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    Log2.logWarning(TAG, "Updated access token", accessToken);
                }
            });
        } else {
            FacebookLoginHelper.TokenTrackerHolder.stop();
        }
    }

    /**
     * The static instance holds at most one holder: start creates and starts it only when absent,
     * and stop stops and discards it, so repeated start or stop calls do nothing.
     */
    public static class TokenTrackerHolder {

        public AccessTokenTracker tracker;
        public static TokenTrackerHolder instance;

        public static void start() {
            if (instance == null) {
                instance = new TokenTrackerHolder();
                instance.startTracking();
            }
        }

        public static void stop() {
            if (instance != null) {
                instance.stopTracking();
                instance = null;
            }
        }

        public final void startTracking() {
            // The tracker is created lazily and only started when it is not already tracking, so a
            // second startTracking call does not start it twice.
            if (tracker == null) {
                tracker = new AccessTokenTracker() {
                    @Override
                    public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                        // Only registered users with a non-null token update prefs and
                        // credentials; other token changes are ignored.
                        if (currentAccessToken != null && currentAccessToken.getToken() != null && Credentials.getCurrent().isRegistered()) {
                            Log2.logWarning(TAG, "TokenTracker", "AccessToken has changed");

                            FacebookPrefs fcmPrefs = AppPreferences.peekInstance().getNotificationStore().getFacebookPrefs();
                            fcmPrefs.setAccessToken(currentAccessToken.getToken());
                            fcmPrefs.setUserId(currentAccessToken.getUserId());

                            // A null result means no credentials were refreshed, and nothing is
                            // saved.
                            Credentials credentials = Credentials.refreshFacebookToken(currentAccessToken.getToken());
                            if (credentials != null) credentials.saveAndReset(true);
                        }
                    }
                };
            }

            if (!tracker.isTracking()) {
                tracker.startTracking();
            }
        }

        public final void stopTracking() {
            // Relies on startTracking having created the tracker, which TokenTrackerHolder.start
            // does before stop can reach this instance.
            tracker.stopTracking();
            tracker = null;
        }
    }

    public static void stopFacebookTracking() {
        // Does nothing for users who did not sign in with Facebook; otherwise tracking stops
        // before the Facebook logout.
        if (Credentials.getCurrent().isFacebookAuth()) {
            FacebookLoginHelper.TokenTrackerHolder.stop();
            LoginManager.getInstance().logOut();
        }
    }
}
