package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.Credentials;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Adds a linked account (its login request) as an auth method of the current user: the API's
 * auth-method update, then the request's credentials and the returned auth data are stored as a
 * login stores them. The onComplete action runs on the main thread after that, never after an error.
 */
public class LoginSubscriber {
    public static final String TAG = LoginSubscriber.class.getSimpleName();

    private final Context context;
    private final String accountName;
    private final UserLoginRequest loginRequest;
    private Action completeAction = () -> { };

    private LoginSubscriber(Context context, String accountName, UserLoginRequest loginRequest) {
        this.context = context;
        this.accountName = accountName;
        this.loginRequest = loginRequest;
    }

    public static LoginSubscriber create(Context context, String accountName, UserLoginRequest loginRequest) {
        return new LoginSubscriber(context, accountName, loginRequest);
    }

    public LoginSubscriber onComplete(Action action) {
        this.completeAction = action;
        return this;
    }

    public Disposable subscribe(Consumer<? super BitAuthData> onSuccess, Consumer<? super Throwable> onError) {
        Log2.logDebug(TAG, "adding auth method", accountName);
        return ((Single<BitAuthData>) BitApiClient.fromContext(context).updateAuthMethodRx(loginRequest))
                .doOnSuccess(data -> {
                    Credentials.fromLoginRequest(loginRequest, false).saveAndReset(true);
                    if (data.isNotEmpty()) {
                        BitApiClient.getSharedNetwork().getAuthProvider().saveAuth(data);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .doOnSuccess(data -> completeAction.run())
                .subscribe(onSuccess, onError);
    }
}
