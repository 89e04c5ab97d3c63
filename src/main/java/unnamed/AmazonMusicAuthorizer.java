/*
 * Gets the user's Amazon Music track data through Login with Amazon and reports it to a
 * MusicCallback. requestMusicData sets the auth region and asks for a token with the profile and
 * amazon_music:access scopes. Once a token arrives, it runs AmazonApiClient.fetchTracks inside an
 * Rx Single, whose result goes to MusicDataConsumer or MusicErrorConsumer. An auth error or a
 * missing token instead calls onFailure through dispatchOnMain. A null callback is allowed on
 * every path and then simply receives nothing.
 */
package unnamed;

import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.elvavik.library.core.base.BaseActivity;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AmazonMusicAuthorizer extends BaseAmazonAuthorizer {
    /**
     * Reuses the base class request code unchanged.
     */
    public static final int MUSIC_REQUEST_CODE = BaseAmazonAuthorizer.REQUEST_CODE;

    public interface MusicCallback {
        void onFailure();

        void onData(List<ArtistItem> musicList);
    }

    /**
     * Static bridge so the anonymous Listener can hand work to the outer instance's
     * dispatchOnMain.
     */
    public static final void runOnMain(AmazonMusicAuthorizer authorizer, Function0 action) {
        authorizer.dispatchOnMain(action);
    }

    public AmazonMusicAuthorizer(BaseActivity activity) {
        super(activity);
    }

    public final void requestMusicData(final MusicCallback musicCallback) {
        Scope[] scopes = {ProfileScope.profile(), ScopeFactory.scopeNamed("amazon_music:access")};
        // The region is read from the shared config and set again on each request, before the
        // token call.
        AuthorizationManager.setRegion(getActivity(), BaseAmazonAuthorizer.config.get());
        AuthorizationManager.getToken(getActivity(), scopes, new Listener() {
            @Override
            public void onError(Object error) {
                handleAuthError((AuthError) error);
            }

            // Hands the failure to dispatchOnMain and logs straight away, so the log line may come
            // before onFailure runs.
            public void handleAuthError(AuthError error) {
                AmazonMusicAuthorizer.runOnMain(AmazonMusicAuthorizer.this, () -> {
                    if (musicCallback != null) {
                        musicCallback.onFailure();
                    }
                    // The action's result is ignored, so Unit.INSTANCE just satisfies its
                    // return type.
                    return Unit.INSTANCE;
                });
                Log.i("AmazonMusicConnect", "request data " + error);
            }

            public void handleResult(AuthorizeResult result) {
                String accessToken = result.getAccessToken();
                if (accessToken != null) {
                    // fromCallable defers fetchTracks until subscription, so the request runs on
                    // the scheduler chosen by applyIoToMain. An exception thrown by it reaches
                    // MusicErrorConsumer instead of escaping.
                    Disposable disposable = Single.fromCallable(() -> AmazonApiClient.INSTANCE.fetchTracks(accessToken))
                            .compose(RxSchedulers.applyIoToMain())
                            .subscribe(new MusicDataConsumer(musicCallback), new MusicErrorConsumer(musicCallback));
                    // The subscription joins the activity's on-destroy disposables, leaving its
                    // disposal to the activity.
                    AmazonMusicAuthorizer.this.getActivity().getDisposablesForOnDestroy().add(disposable);
                    return;
                }
                // A successful authorization without a token counts as a failure.
                AmazonMusicAuthorizer.runOnMain(AmazonMusicAuthorizer.this, () -> {
                    if (musicCallback != null) {
                        musicCallback.onFailure();
                    }
                    return Unit.INSTANCE;
                });
                Log.w("AmazonMusicConnect", "request data no access token");
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((AuthorizeResult) result);
            }
        });
    }
}
