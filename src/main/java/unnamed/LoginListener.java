package unnamed;

import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;

/**
 * Hears how a login that a LoginManager or a LoginPresenter runs goes: started, succeeded, failed,
 * or stopped for an account merge or an email that still needs verifying.
 */
public interface LoginListener {
    void onLoginStarted(String loginType);

    void onLoginSuccess(String loginType, boolean isNewUser, boolean isLocationVerified, UserLocation location);

    void onLoginError(String message, Throwable throwable, UserLoginRequest request);

    /** The account is in use elsewhere; the request allows the merge when it is sent again. */
    void onLoginRequest(String loginType, UserLoginRequest mergeRequest);

    /** The email still needs verifying; the flow goes on to the verification step. */
    void onSignUpStarted(String loginType, boolean isNewUser, String email);

    /** The account was linked but its email still needs verifying; the flow stays. */
    void onAccountLinked(String loginType, boolean isNewUser, String email);
}
