/*
 * Links a Deezer account in two steps and then reads the user's artists. connect listens for the
 * sign-in result, opens the browser sign-in, and on success calls onSignedIn, which reads the
 * saved token, fetches the user's profile, stores name and picture and registers the token with
 * the server; a failure at any of these steps clears the stored account. fetchArtists makes three
 * requests with that token and merges their results. Every subscription is added to the activity's
 * disposables for onDestroy.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.DeezerAlbumListResponse;
import com.elvavik.library.core.model.DeezerAlbumResponse;
import com.elvavik.library.core.model.DeezerArtistListResponse;
import com.elvavik.library.core.model.DeezerArtistResponse;
import com.elvavik.library.core.model.DeezerUserResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.music_scan.Interface.DeezerScanApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Links a Deezer account (Deezer's browser sign-in, which returns the token through
 * DeezerLoginAuthActivity), tells the server of it, and reads the user's favourite artists and the
 * artists of their favourite tracks and albums.
 */
public class DeezerHelper {
    public static final String APP_ID = "0";
    public static final String REDIRECT_URI = "bitdeezer://auth";
    /**
     * Upper bound passed on each of the three artist requests in fetchArtists.
     */
    private static final int LIMIT = 1000;

    public interface ConnectListener {
        void onSuccess();

        void onError(String message);
    }

    public interface Callback {
        void onSuccess(List<ArtistItem> artists);

        void onError();
    }

    public final BaseActivity activity;

    public DeezerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public static DeezerScanApi createApi() {
        return new Retrofit.Builder()
                .baseUrl("https://api.deezer.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DeezerScanApi.class);
    }

    /** Opens Deezer's sign-in; the deep link's result finishes the link. */
    public void connect(ConnectListener listener) {
        // The subscription is made before the tab opens, and firstOrError takes a single result,
        // so one sign-in ends this listener; an error from the result stream is only reported, and
        // the listener is not called.
        Disposable disposable = AuthResultPublisher.results().firstOrError().subscribe(success -> {
            if (success) {
                onSignedIn(listener);
            } else {
                listener.onError(activity.getString(com.elvavik.R.string.unfortunately_an_error_has_occurred));
            }
        }, error -> Log2.reportThrowable(error));
        activity.getDisposablesForOnDestroy().add(disposable);
        // The query names APP_ID and REDIRECT_URI and asks for a token directly
        // (response_type=token) with the listed permissions.
        LinkOpener.openCustomTab(activity, "https://connect.deezer.com/oauth/auth.php?app_id=" + APP_ID
                + "&redirect_uri=" + REDIRECT_URI + "&perms=basic_access,email,offline_access&response_type=token");
    }

    public final void onSignedIn(ConnectListener listener) {
        DeezerAccountStore store = AppPreferences.peekInstance().getNotificationStore().deezerStore();
        String token = store.getToken();
        // The profile call runs blocking inside fromCallable; a null body makes RxJava signal a
        // NullPointerException, which lands in the error branch below.
        Disposable disposable = Single.fromCallable(() -> createApi().getUserInfo(token).execute().body())
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(user -> {
                    DeezerUserResponse info = user;
                    // An error object in the body counts as failure: the stored account is cleared
                    // and the error's text goes to the listener, with no server call.
                    if (info.getError() != null) {
                        store.clear();
                        listener.onError(info.getError().toString());
                        return;
                    }
                    store.setAccountName(info.getName());
                    store.setAvatarUrl(info.getPictureBig());
                    // The server is told only after the name and picture are saved; if it refuses,
                    // the store is cleared again before the listener hears of the error.
                    BitApiClient.fromContext(activity).connectDeezer(token, new ApiCallback() {
                        @Override
                        public void onError(Call call, ApiError error) {
                            store.clear();
                            listener.onError(activity.getString(com.elvavik.R.string.unfortunately_an_error_has_occurred));
                        }

                        @Override
                        public void onSuccess(Call call, Response response) {
                            listener.onSuccess();
                        }
                    });
                }, error -> {
                    Log2.reportThrowable(error);
                    store.clear();
                    listener.onError(activity.getString(com.elvavik.R.string.unfortunately_an_error_has_occurred));
                });
        activity.getDisposablesForOnDestroy().add(disposable);
    }

    /** Favourite artists, then those of favourite tracks and albums, each id once. */
    public void fetchArtists(Callback callback) {
        // Without a stored token nothing is requested and the callback's onError runs at once.
        String token = AppPreferences.peekInstance().getNotificationStore().deezerStore().getToken();
        if (token == null) {
            callback.onError();
            return;
        }
        DeezerScanApi api = createApi();
        Single<List> favorites = Single.fromCallable(() -> artistsOf(api.getFavoriteArtists(token, LIMIT).execute().body()));
        Single<List> fromTracks = Single.fromCallable(() -> artistsOf(api.getArtistsFromFavoriteTracks(token, LIMIT).execute().body()));
        Single<List> fromAlbums = Single.fromCallable(() -> artistsOf(api.getArtistsFromFavoriteAlbums(token, LIMIT).execute().body()));
        ArtistMerger merger = new ArtistMerger();
        // zip waits for all three lists; if any request fails or its body lacks data, the whole
        // result fails and only onError is called.
        Disposable disposable = Single.zip(favorites, fromTracks, fromAlbums, merger::mergeArtists)
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(artists -> callback.onSuccess((List<ArtistItem>) artists), error -> {
                    Log2.reportThrowable(error);
                    callback.onError();
                });
        activity.getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Missing data throws so that the zip fails; an empty list is passed on as it is.
     */
    public static List<DeezerArtistResponse> artistsOf(DeezerArtistListResponse response) throws Exception {
        if (response == null || response.getData() == null) {
            throw new Exception("Deezer: no artists");
        }
        return response.getData();
    }

    public static List<DeezerArtistResponse> artistsOf(DeezerAlbumListResponse response) throws Exception {
        if (response == null || response.getData() == null) {
            throw new Exception("Deezer: no albums or tracks");
        }
        List<DeezerArtistResponse> artists = new ArrayList<>();
        // Albums or tracks without an artist are skipped and repeats are kept: albums by X, by
        // nobody and by X give [X, X].
        for (DeezerAlbumResponse album : response.getData()) {
            if (album.getArtist() != null) {
                artists.add(album.getArtist());
            }
        }
        return artists;
    }
}
