/*
 * Links a Google account for YouTube and lists its subscriptions. startLinking opens sign-in, and
 * onActivityResult turns the account into a token on an IO thread, then stores the token, name and
 * avatar before telling the listener. fetchArtists later reads that stored token, and
 * loadSubscriptions pages through the subscriptions API with it. Both async chains join the
 * activity's on-destroy disposables. A failed step ends in onLinkError or in the callback's
 * onError.
 */
package unnamed;

import android.content.Intent;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.YoutubeSubscriptionItem;
import com.elvavik.library.core.model.YoutubeSubscriptionResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.music_scan.Interface.YoutubeApi;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.trello.navi2.Event;
import com.trello.navi2.model.ActivityResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Links a YouTube account through Google sign-in (read-only YouTube scope), keeps its name, avatar
 * and token in the YouTube account store, and reads the channels it subscribes to as artists.
 */
public class YoutubeHelper {
    /**
     * Tags the sign-in launch so that onActivityResult can ignore results of the same activity's
     * other requests.
     */
    public static final int REQUEST_CODE = 9126;
    public static final String SCOPE = "https://www.googleapis.com/auth/youtube.readonly";
    /**
     * The number of subscriptions asked for in each request.
     */
    private static final int PAGE_SIZE = 50;

    public interface YoutubeLinkListener {
        void onSuccess(String accountName);

        void onLinkError();
    }

    public interface Callback {
        void onSuccess(List<ArtistItem> artists);

        void onError();
    }

    public final BaseActivity activity;
    /**
     * May stay null; both the success path and notifyError check it before calling.
     */
    public YoutubeLinkListener listener;

    public YoutubeHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(YoutubeLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new client on each call with the same options. It asks for the email that becomes
     * the account name and for the scope the token is later fetched for.
     */
    public final GoogleSignInClient signInClient() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(SCOPE))
                .build();
        return GoogleSignIn.getClient(activity, options);
    }

    /** Opens Google sign-in; its result comes back through the activity. */
    public void startLinking() {
        // The listener is added before the launch so that the result is not missed. It receives
        // every activity result, hence the request-code check.
        activity.addListener(Event.ACTIVITY_RESULT, this::onActivityResult);
        activity.startActivityForResult(signInClient().getSignInIntent(), REQUEST_CODE);
    }

    public final void onActivityResult(ActivityResult result) {
        if (result.requestCode() != REQUEST_CODE) {
            return;
        }
        GoogleSignInAccount account;
        try {
            // getResult rethrows a failed or cancelled sign-in, which is reported and turned into
            // onLinkError.
            account = GoogleSignIn.getSignedInAccountFromIntent(result.data()).getResult(Exception.class);
        } catch (Exception e) {
            Log2.reportException(e);
            notifyError();
            return;
        }
        // The token lookup needs the underlying Android account, so an account without one fails
        // here.
        if (account == null || account.getAccount() == null) {
            notifyError();
            return;
        }
        // GoogleAuthUtil.getToken blocks, so it runs on the IO scheduler, and the store and
        // listener are reached back on the main thread.
        Disposable disposable = Single.fromCallable(() -> GoogleAuthUtil.getToken(activity, account.getAccount(), "oauth2:" + SCOPE))
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(token -> {
                    MusicAccountStore store = AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount();
                    // The email is preferred as the shown name, with the profile's display name as
                    // the fallback.
                    String name = account.getEmail() != null ? account.getEmail() : account.getDisplayName();
                    store.setToken(token);
                    store.setAccountName(name);
                    store.setAvatarUrl(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
                    if (listener != null) {
                        listener.onSuccess(name);
                    }
                }, error -> {
                    Log2.reportThrowable(error);
                    notifyError();
                });
        activity.getDisposablesForOnDestroy().add(disposable);
    }

    public final void notifyError() {
        if (listener != null) {
            listener.onLinkError();
        }
    }

    /** Signs out of Google; the caller has already cleared the stored account. */
    public void unlink() {
        signInClient().signOut();
    }

    /** The subscribed channels of the linked account, every page; no token gives an error. */
    public void fetchArtists(Callback callback) {
        String token = AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount().getToken();
        // With no stored token, no request is made and onError is called at once, on the caller's
        // thread.
        if (token == null) {
            callback.onError();
            return;
        }
        Disposable disposable = Single.fromCallable(() -> loadSubscriptions(token))
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(artists -> callback.onSuccess(artists), error -> {
                    Log2.reportThrowable(error);
                    callback.onError();
                });
        activity.getDisposablesForOnDestroy().add(disposable);
    }

    public final List<ArtistItem> loadSubscriptions(String token) throws Exception {
        // Each call builds its own client, whose interceptor adds the bearer token to every
        // request.
        YoutubeApi api = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(new okhttp3.OkHttpClient.Builder()
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token).build()))
                        .build())
                .build()
                .create(YoutubeApi.class);
        List<ArtistItem> artists = new ArrayList<>();
        String pageToken = "";
        do {
            Response<YoutubeSubscriptionResponse> response = api.getSubscriptions(PAGE_SIZE, "snippet", true, "", pageToken).execute();
            // An HTTP failure or an empty body throws, and fetchArtists reports it as onError, so
            // the pages already read are dropped.
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("YouTube subscriptions: HTTP " + response.code());
            }
            YoutubeSubscriptionResponse page = response.body();
            if (page.getItems() != null) {
                for (YoutubeSubscriptionItem item : page.getItems()) {
                    // Subscriptions missing a title or a channel id are skipped.
                    if (item.getSnippet() != null && item.getSnippet().getTitle() != null && item.getSnippet().getResourceId() != null
                            && item.getSnippet().getResourceId().getChannelId() != null) {
                        artists.add(new ArtistItem(item.getSnippet().getResourceId().getChannelId(), item.getSnippet().getTitle()));
                    }
                }
            }
            // A null next-page token ends the loop. If the server returns full pages of 50, then
            // 120 subscriptions take three requests of 50, 50 and 20.
            pageToken = page.getNextPageToken();
        } while (pageToken != null);
        return artists;
    }
}
