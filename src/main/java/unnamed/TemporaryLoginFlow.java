/*
 * Logs in temporarily for the device and clears saved credentials only after that succeeds. It
 * then emits a fixed "temporary" LoginOutcome and discards the auth data.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.net.BitAuthProvider;
import com.elvavik.library.core.preference.Credentials;

import javax.inject.Provider;

public abstract class TemporaryLoginFlow {

    public static Single<LoginOutcome> temporaryLogin(BitAuthProvider authRepository, Provider<Device> deviceIdProvider) {
        // Single.just evaluates its argument at once, so the device is read and the request built
        // when temporaryLogin is called, and a failure there throws instead of erroring the
        // Single.
        return Single.just(UserLoginRequest.createTemporaryLogin(deviceIdProvider.get()))
                .map(request -> (IBitAuthData) authRepository.loginFromRequest(request, true).getData())
                .doOnSuccess(data -> clearCredentials())
                .map(data -> new LoginOutcome("temporary", true, true, true, null));
    }

    public static void clearCredentials() {
        Credentials.createTemporary().saveAndReset(false);
    }
}
