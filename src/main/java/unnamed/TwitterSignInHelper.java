/*
 * Turns Twitter's callback-based sign-in and the server's connect call into a single Single. The
 * auth client authorizes against host. On success, the session is made active, turned into account
 * info, saved in the notification store's Twitter preferences, and sent to the server through a
 * BitApiClient built from activity. The Single succeeds only after that server call succeeds.
 */
package unnamed;

import android.app.Activity;

import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.preference.AppPreferences;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.rxjava3.core.Single;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Links a Twitter account: Twitter sign-in, then the session is kept, stored in the Twitter
 * preferences and sent to the server. Emits the linked account, or the sign-in's error.
 */
public class TwitterSignInHelper {

    public Single<TwitterAccountInfo> signIn(Activity activity, Activity host) {
        // Sign-in starts when the Single is subscribed to, with a new auth client each time. host
        // shows the sign-in, and activity serves only as the context for the API client.
        return Single.create(emitter -> new TwitterAuthClient().authorize(host, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                TwitterAccountInfo info = TwitterAccountInfo.Companion.createConnectInfo(session.getUserName(),
                        session.getToken(), session.getSecret(), session.getUserId());
                // The account is saved locally before the server answers, so it stays saved even
                // if the link call below fails.
                AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().updateAccount(info);
                BitApiClient.fromContext(activity).connectTwitter(session.getToken(), session.getSecret(),
                        session.getUserName(), session.getUserId(), new ApiCallback() {
                            @Override
                            public void onError(Call call, ApiError error) {
                                // The ApiError is reduced to text inside a plain Exception, so
                                // subscribers do not receive the ApiError type.
                                emitter.onError(new Exception("Twitter account not linked: " + error));
                            }

                            @Override
                            public void onSuccess(Call call, Response response) {
                                emitter.onSuccess(info);
                            }
                        });
            }

            @Override
            public void failure(TwitterException exception) {
                // Twitter's own exception is passed on unchanged.
                emitter.onError(exception);
            }
        }));
    }
}
