package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Region;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/**
 * Login with Amazon for an activity: authorizes the Amazon Music scope, keeps the token in the
 * Amazon account store, signs out, and runs results on the main thread.
 */
public abstract class BaseAmazonAuthorizer {
    public static final int REQUEST_CODE = 4242;
    /** The Amazon site of the account; the music API host follows it. */
    public static final AtomicReference<Region> config = new AtomicReference<>(Region.AUTO);

    public interface AuthListener {
        void onSuccess();

        void onError();
    }

    private final BaseActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseAmazonAuthorizer(BaseActivity activity) {
        this.activity = activity;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    public static Region getRegion() {
        return config.get();
    }

    public final void dispatchOnMain(Function0 action) {
        mainHandler.post(action::invoke);
    }

    /** Asks for the profile and Amazon Music scopes; the token goes to the Amazon account store. */
    public void authorize(AuthListener listener) {
        Scope[] scopes = {ProfileScope.profile(), ScopeFactory.scopeNamed("amazon_music:access")};
        AuthorizationManager.setRegion(activity, config.get());
        AuthorizationManager.authorize(activity, scopes, new Listener() {
            @Override
            public void onSuccess(Object result) {
                String token = ((AuthorizeResult) result).getAccessToken();
                if (token == null) {
                    onError(null);
                    return;
                }
                AppPreferences.peekInstance().getNotificationStore().amazon().setToken(token);
                dispatchOnMain(() -> {
                    listener.onSuccess();
                    return kotlin.Unit.INSTANCE;
                });
            }

            @Override
            public void onError(Object error) {
                Log2.logObject("Amazon authorization failed: " + error);
                dispatchOnMain(() -> {
                    listener.onError();
                    return kotlin.Unit.INSTANCE;
                });
            }
        });
    }

    /** Signs out of Amazon and forgets the stored account. */
    public void disconnect() {
        AppPreferences.peekInstance().getNotificationStore().amazon().clear();
        AuthorizationManager.signOut(activity, new Listener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Object error) {
                Log2.logObject("Amazon sign-out failed: " + error);
            }
        });
    }
}
