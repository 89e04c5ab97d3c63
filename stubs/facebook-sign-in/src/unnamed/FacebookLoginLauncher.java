package unnamed;

import androidx.annotation.NonNull;

import com.elvavik.library.core.base.BaseActivity;
import com.facebook.Profile;

/**
 * Stand-in for the Facebook sign-in launcher: Facebook sign-in can't be had here (see the README's
 * social sign-in note), so a started login fails at once through the callback, with no dialog.
 */
public class FacebookLoginLauncher {

    public interface Callback {
        void onLoggedIn(Profile profile, String accessToken, String signedRequest, @NonNull String gpsAdId);

        void onLoginFailed(Exception e, boolean userLog);
    }

    private final Callback callback;

    public FacebookLoginLauncher(BaseActivity activity, Callback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onLoginFailed(new UnsupportedOperationException("Facebook sign-in is not available"), false);
    }
}
