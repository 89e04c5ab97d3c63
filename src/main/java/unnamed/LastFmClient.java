/*
 * Talks to the Last.fm web API through Retrofit, with Gson turning responses into JsonObject
 * trees. The static user-info flow requests a user, picks the "extraLarge" image URL, and stores
 * the username and image URL in the Last.fm store of AppPreferences. It then reports to the
 * caller's ApiCallback and, when asked to, sends the username on through
 * BitApiClient.connectLastfm. The instance flow uses the lastFmApi built by the constructor to
 * request a user's top artists and turns them into LastFmArtist objects for a TopArtistsCallback.
 * Failures are logged through Log2 and, where a callback exists, reported as onError or onFailure.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.music_scan.Interface.LastFmApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LastFmClient {
    /**
     * Set once by the constructor and used only by requestTopArtists; the static user-info path
     * builds a new API with createApi on every request instead.
     */
    public LastFmApi lastFmApi;

    /**
     * Entry point from the anonymous callback in requestUserInfo once a response has passed the
     * error checks.
     */
    public static void onUserInfoReceived(String username, Call call, Response response, ApiCallback apiCallback) {
        parseUserInfoAndSave(username, call, response, apiCallback);
    }

    public static void updateLastFmUsername(Context context, String username) {
        saveLastFmUsername(context, username);
    }

    public final ArrayList parseTopArtists(JsonObject jsonObject) {
        try {
            ArrayList arrayList = new ArrayList();
            Iterator it = jsonObject.getAsJsonObject("topartists").getAsJsonArray("artist").iterator();
            while (it.hasNext()) {
                JsonElement jsonElement = (JsonElement) it.next();
                LastFmArtist lastFmArtist = new LastFmArtist();
                lastFmArtist.setName(jsonElement.getAsJsonObject().getAsJsonPrimitive("name").getAsString());
                lastFmArtist.setRank(jsonElement.getAsJsonObject().getAsJsonObject("@attr").getAsJsonPrimitive("rank").getAsInt());
                lastFmArtist.setMbid(jsonElement.getAsJsonObject().get("mbid").toString());
                arrayList.add(lastFmArtist);
            }
            return arrayList;
        } catch (Exception e) {
            Log2.reportException(e);
            return null;
        }
    }

    /**
     * Builds a new Retrofit instance and API proxy on each call, so callers that reuse one should
     * keep the result, as the constructor does.
     */
    public static LastFmApi createApi() {
        // Callbacks run on the main thread, as Retrofit delivers them on Android.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).callbackExecutor(mainThread::post).baseUrl("https://ws.audioscrobbler.com/2.0/").build().create(LastFmApi.class);
    }

    /**
     * Saves locally and also sends the username to the backend.
     */
    public static void fetchUserInfo(Context context, String username, ApiCallback apiCallback) {
        requestUserInfo(context, username, apiCallback, true);
    }

    /**
     * Saves the username and image URL locally only; no backend call is made.
     */
    public static void fetchUserInfoWithoutSave(Context context, String username, ApiCallback apiCallback) {
        requestUserInfo(context, username, apiCallback, false);
    }

    /**
     * saveToBackend only decides whether the username is also sent to the backend. The local
     * username and image URL are written on every successful response either way.
     */
    public static void requestUserInfo(final Context context, final String username, final ApiCallback apiCallback, final boolean saveToBackend) {
        // The request carries the username, the API key and the "json" format that the Gson
        // converter relies on.
        Call<JsonObject> lastFmUserName = createApi().getLastFmUserName(username, "YOUR_LAST_FM_API_KEY", "json");
        Log2.logTrace("makeLastFmRequest url", lastFmUserName.request().url());
        lastFmUserName.enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onError(Call<JsonObject> call, ApiError apiError) {
                if (apiCallback != null) {
                    Log2.logObject("onError makeLastFmRequest");
                    apiCallback.onError(call, apiError);
                }
            }

            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The API can answer successfully with an "error" object in the body, so such
                    // a body, or a missing one, is treated as a failure here. The caller gets an
                    // ApiError built from the response, or the response is only logged when there
                    // is no callback.
                    if (response.body() == null || response.body().has("error")) {
                        if (apiCallback != null) {
                            Log2.logObject("onSuccess makeLastFmRequest");
                            apiCallback.onError(call, ApiError.fromResponse(response));
                            return;
                        }
                        Log2.logTrace("Last FM Response", response.toString());
                        return;
                    }
                    // parseUserInfoAndSave catches its own exceptions, so the backend update below
                    // still runs when image parsing fails and the local save fell back to a null
                    // image URL.
                    LastFmClient.onUserInfoReceived(username, call, response, apiCallback);
                    if (saveToBackend) {
                        LastFmClient.updateLastFmUsername(context, username);
                    }
                } catch (Exception e) {
                    Log2.reportException(e);
                    if (apiCallback != null) {
                        Log2.logObject("exception makeLastFmRequest");
                    } else {
                        Log2.logTrace("Last FM Response", response.toString());
                    }
                }
            }
        });
    }

    /**
     * Uses the first image whose size is "extraLarge"; for images sized small, medium and
     * extraLarge, the third one's "#text" becomes the URL. When none matches, the loop ends with a
     * null URL.
     */
    public static void parseUserInfoAndSave(String username, Call call, Response response, ApiCallback apiCallback) {
        String imageUrl;
        try {
            JsonObject jsonObject = (JsonObject) response.body();
            Iterator it = jsonObject.getAsJsonObject("user").getAsJsonArray("image").iterator();
            while (true) {
                if (it.hasNext()) {
                    JsonObject image = ((JsonElement) it.next()).getAsJsonObject();
                    if (image.get("size").getAsString().equals("extraLarge")) {
                        imageUrl = image.get("#text").getAsString();
                        break;
                    }
                } else {
                    imageUrl = null;
                    break;
                }
            }
            // The username is stored even when no matching image was found, in which case the
            // stored image URL is null.
            AppPreferences.peekInstance().getNotificationStore().getLastFmStore().setLastFmUsername(username);
            AppPreferences.peekInstance().getNotificationStore().getLastFmStore().setLastFmImageUrl(imageUrl);
            if (apiCallback != null) {
                Log2.logObject("parseJsonandSave lastFm not null");
                apiCallback.onResponse(call, response);
            }
        } catch (Exception e) {
            Log2.reportException(e);
            // On any parsing failure the image URL is cleared and the username is still stored, so
            // the local store always ends up with the requested username.
            AppPreferences.peekInstance().getNotificationStore().getLastFmStore().setLastFmImageUrl(null);
            AppPreferences.peekInstance().getNotificationStore().getLastFmStore().setLastFmUsername(username);
            if (apiCallback != null) {
                Log2.logObject("exceptiong lastFm parseJsonandSave");
                apiCallback.onError(call, ApiError.fromResponse(response));
            }
        }
    }

    /**
     * Fire-and-forget: the outcome of connectLastfm is only logged and never reaches the code that
     * asked for the save.
     */
    public static void saveLastFmUsername(Context context, String username) {
        BitApiClient.fromContext(context).connectLastfm(username, new ApiCallback<JsonObject>() {
            @Override
            public void onError(Call<JsonObject> call, ApiError apiError) {
                Log2.logTrace("Error saving me response", apiError.toString());
            }

            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                Log2.logObject("Me Response with updated lastfm username");
            }
        });
    }

    public LastFmClient() {
        this.lastFmApi = createApi();
    }

    /**
     * Maps the raw ApiCallback onto TopArtistsCallback. A transport error or a null parse result
     * becomes onFailure, and a parsed list goes to onSuccess. The response is parsed even when
     * topArtistsCallback is null, and the result is then discarded.
     */
    public void fetchTopArtists(String username, final TopArtistsCallback topArtistsCallback) {
        requestTopArtists(username, new ApiCallback<JsonObject>() {
            @Override
            public void onError(Call<JsonObject> call, ApiError apiError) {
                Log2.reportThrowable(apiError.getThrowable());
                TopArtistsCallback callback = topArtistsCallback;
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                ArrayList artists = LastFmClient.this.parseTopArtists(response.body());
                TopArtistsCallback callback = topArtistsCallback;
                if (callback == null) {
                    return;
                }
                if (artists != null) {
                    callback.onSuccess(artists);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public final void requestTopArtists(String username, ApiCallback apiCallback) {
        Log2.logWarning("Last.fm Username: ", username);
        // The period is the string form of TimeConstants.TOP_ARTISTS_PERIOD, sent alongside the
        // API key and the "json" format.
        Call<JsonObject> lastFmTopArtists = this.lastFmApi.getLastFmTopArtists(username, TimeConstants.TOP_ARTISTS_PERIOD.toString(), "YOUR_LAST_FM_API_KEY", "json");
        Log2.logTrace("get lastFm top artists", lastFmTopArtists.request().url());
        lastFmTopArtists.enqueue(apiCallback);
    }

    /**
     * onSuccess receives the ArrayList of LastFmArtist built by parseTopArtists, typed as Object.
     */
    public interface TopArtistsCallback {
        void onFailure();

        void onSuccess(Object artists);
    }
}
