/*
 * Specializes LoginPresenter for passkey sign-in. attemptLogin casts the request to
 * PasskeyAccountInfo and, when one is present, asks the callback to start a login with a payload
 * built from the analytics device and that passkey. A request counts as valid only when it carries
 * a passkey. Credentials combine the passkey id and the device id under the PASSKEY method. The
 * start, before-login and failure hooks do nothing.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.PasskeyAccountInfo;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.Credentials;

public class PasskeyLoginHandler extends LoginPresenter {

    public PasskeyLoginHandler(BaseActivity activity, com.elvavik.library.core.net.BitAuthProvider authRepository, SessionSourceAttribution sessionSourceAttribution, EventTracker eventTracker, LoginListener loginListener) {
        super(activity, authRepository, sessionSourceAttribution, eventTracker, loginListener);
    }

    @Override
    public boolean attemptLogin(Object request, LoginPresenter.LoginCallback loginRequestCallback) {
        // A request of any other type fails here with a ClassCastException instead of returning
        // false.
        return loginWithPasskey((PasskeyAccountInfo) request, loginRequestCallback);
    }

    @Override
    public void onStartHook(UserLoginRequest userLoginRequest) {
        // Do nothing.
    }

    @Override
    public String getLoginMethod() {
        return "passkey";
    }

    @Override
    public boolean isValidLoginRequest(UserLoginRequest request) {
        return request.getPasskey() != null;
    }

    @Override
    public void onBeforeLogin(UserLoginRequest request, CreateUserRequest createUserRequest) {

    }

    @Override
    public void onFailedHook(UserLoginRequest request, CreateUserRequest createUserRequest, boolean shouldForceErrorDialog) {

    }

    @Override
    public Credentials createCredentials(UserLoginRequest request, CreateUserRequest createUserRequest, EventTracker eventTracker, UserProfile userProfile) {
        Log2.logWarning("PasskeyLoginV3", "createAuthCredentials");
        // Both getPasskey and getDevice must be non-null here, or a NullPointerException follows.
        return Credentials.create(
                Credentials.AuthMethod.PASSKEY,
                request.getPasskey().getId(),
                request.getDevice().getId());
    }

    public boolean loginWithPasskey(PasskeyAccountInfo passkey, LoginPresenter.LoginCallback loginRequestCallback) {
        // Returning false signals that no login was started, and the callback is not called.
        if (passkey == null) {
            return false;
        }

        loginRequestCallback.onLoginRequested(UserLoginRequest.createPayloadLogin(Analytics.getInstance().getDevice(), passkey), null);
        return true;
    }
}
