/*
 * Login presenter for the Spotify method. attemptLogin starts Spotify authorization through
 * SpotifyAuthHelper. On success, the helper's callback wraps the tokens and user ID in a
 * UserLoginRequest and hands it to the presenter callback; on failure, it reports an error. The
 * overrides isValidLoginRequest, onStartHook and createCredentials each read the Spotify account
 * info carried by such a request.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.net.BitAuthProvider;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.provider.spotify.SpotifyAuthHelper;
import com.elvavik.library.core.provider.spotify.UpdateSpotifyRefreshTokenTask;

import java.util.Objects;

public class SpotifyLoginHandler extends LoginPresenter {

    public final SpotifyAuthHelper authHelper;
    public final BaseActivity activity;

    public SpotifyLoginHandler(BaseActivity activity, BitAuthProvider authRepository, SessionSourceAttribution sessionSourceAttribution, EventTracker eventTracker, LoginListener listener) {
        super(activity, authRepository, sessionSourceAttribution, eventTracker, listener);
        this.activity = activity;
        this.authHelper = new SpotifyAuthHelper(activity, new SpotifyAuthHelper.OnUserInfoResponse() {
            @Override
            public void onUserResponseSuccessful(String accessToken, String refreshToken, String spotifyUserId) {
                // The third field of the account info is left null; only the two tokens are
                // carried.
                SpotifyAccountAuthInfo accountInfo = new SpotifyAccountAuthInfo(accessToken, refreshToken, null);
                UserLoginRequest loginRequest = UserLoginRequest.createSpotifyLogin(Analytics.getInstance().getClientInfo(), accountInfo, spotifyUserId);
                getCallback().onLoginRequested(loginRequest, null);
              // Called through the static accessor, only after the login request has been passed
              // on.
              getAuthHelper(SpotifyLoginHandler.this).removeActivityResult();
            }

            @Override
            public void onUserResponseUnsuccessful(boolean hasNetworkConnection) {
                // Without a network connection, the error argument is 0 rather than the
                // spotify_login_failed string ID.
                getCallback().onError(null, hasNetworkConnection ? DialogStrings.spotify_login_failed : 0);
            }
        });
    }

    public static SpotifyAuthHelper getAuthHelper(SpotifyLoginHandler handler) {
        return handler.authHelper;
    }

    public static void cancelTokenRefresh() {
        UpdateSpotifyRefreshTokenTask.cancel();
    }

    /**
     * Starts authorization on the stored activity and returns true right away; the outcome arrives
     * later through the helper's callbacks.
     */
    public boolean authenticate(Void authInfo, LoginCallback callback) {
        this.authHelper.authenticate(this.activity, true);
        return true;
    }

    @Override
    public boolean attemptLogin(Object authInfo, LoginCallback callback) {
        // Void has no instances, so authInfo must be null; any other object throws
        // ClassCastException.
        return authenticate((Void) authInfo, callback);
    }

    public final SpotifyAccountAuthInfo toAccountInfo(UserLoginRequest loginRequest) {
        return (SpotifyAccountAuthInfo) Preconditions2.checkNotNull(loginRequest.getSpotify());
    }

    @Override
    public Credentials createCredentials(UserLoginRequest request, CreateUserRequest createUserRequest, EventTracker eventTracker, UserProfile profile) {
        // Throws NullPointerException when the account info lacks an ID or a refresh token, so no
        // credentials are built from partial data.
        SpotifyAccountAuthInfo accountInfo = toAccountInfo(request);
        Credentials.AuthMethod authMethod = Credentials.AuthMethod.SPOTIFY;
        String credId = accountInfo.getId();
        Objects.requireNonNull(credId);
        String token = accountInfo.getRefreshToken();
        Objects.requireNonNull(token);
        return Credentials.create(authMethod, credId, token);
    }

    @Override
    public String getLoginMethod() {
        return "spotify";
    }

    @Override
    public boolean isValidLoginRequest(UserLoginRequest loginRequest) {
        // A request counts as valid only when it carries Spotify account info.
        return loginRequest.getSpotify() != null;
    }

    @Override
    public void onStartHook(UserLoginRequest loginRequest) {
        SpotifyAccountAuthInfo accountInfo = toAccountInfo(loginRequest);
        // Saves the account info to the notification store's Spotify account before
        // updateAccountSettings runs with false as its flag.
        AppPreferences.peekInstance().getNotificationStore().getSpotifyAccount().setAuthInfo(accountInfo);
        this.authHelper.updateAccountSettings(this.activity, false);
    }

    @Override
    public void retryLogin() {
        // Retrying always passes null to onRetry.
        onRetry(null);
    }
}
