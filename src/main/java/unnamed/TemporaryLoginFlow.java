package unnamed;

import io.reactivex.rxjava3.core.Single;

import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.Credentials;

public abstract class TemporaryLoginFlow {

    /**
     * Steps run in chain order: login request, then the stored credentials reset, then the fixed
     * temporary outcome.
     */
    public static Single temporaryLogin(AuthRepository authRepository, ValueProvider deviceIdProvider) {
        return Single.just(UserLoginRequest.createTemporaryLogin(deviceIdProvider.get()))
                .y(request -> (IBitAuthData) authRepository.login(request, true).c())
                .p(data -> clearCredentials())
                .y(data -> new LoginOutcome("temporary", true, true, true, null));
    }

    public static void clearCredentials() {
        Credentials.createTemporary().saveAndReset(false);
    }
}
