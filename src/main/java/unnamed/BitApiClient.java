/*
 * Turns app-level requests into calls on the BitApi service. Most methods build a Gson JsonObject
 * body or a set of query values, get a Call or an RxJava Single from the api, and then either
 * enqueue the Call or return the Single. Enqueued calls go to the caller's callback, often wrapped
 * in an ApiResponseCallback that carries a Bundle of list names, feed tasks or flags. Returned
 * Singles usually have ApiTransformers, RsvpTransformers or RxSchedulers composed onto them. A
 * static SharedNetwork, built on first use or supplied through create, is the source of the BitApi
 * that instances use. Each instance holds a context, api, Gson and AppPreferences, and reads user
 * id, location, radius and sharing toggles from the preferences when it builds request bodies.
 */
package unnamed;

import com.google.gson.JsonElement;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.MusicSourceData;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.model.v3.accounts.AmazonMusicAccountInfo;
import com.elvavik.library.core.model.v3.accounts.DeezerAccountInfo;
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo;
import com.elvavik.library.core.model.v3.accounts.InstagramAccountInfo;
import com.elvavik.library.core.model.v3.accounts.LastfmAccountInfo;
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;
import com.elvavik.library.core.model.v3.accounts.SyncedAccountInfo;
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.model.venue.VenueDetailResponse;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.net.BitAuthProviderV3;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.screen.search.model.EndpointSearchQuery;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.Result;
import store.AuthStore;

/**
 * Each instance is a thin facade over one BitApi. It has no mutable instance state, so the only
 * state shared between calls is the static sharedNetwork and whatever the preferences objects
 * hold.
 */
public class BitApiClient {
    /**
     * Tag used with Log2 and LoggingCallback in this class and returned by getLogTag.
     */
    public static final String TAG = "o1a";
    /**
     * Built once when the class loads, from the device model and OS release. For a model M on
     * release 14, the text inside the parentheses reads "M; Android 14". It is sent as the first
     * argument of the ticket and live-stream logging calls.
     */
    public static final String userAgent = "Showfinder App/10.2.2 (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";


    /**
     * Entry point that fromContext looks up through EntryPointLookup to reach the client owned by
     * the app's dependency graph.
     */
    public interface AppComponent {
        BitApiClient getClient();
    }

    /**
     * Filled lazily by getSharedNetwork, or by create when it is still null. Neither method
     * replaces a non-null value, so the first network assigned stays for the life of the process.
     */
    public static SharedNetwork sharedNetwork;

    /**
     * Source of the user id, stored coordinates, search radius, RSVP sharing toggles and
     * media-store cursors that the request builders read.
     */
    public final AppPreferences preferences;

    /** The api to communicate with the server through. */
    public final BitApi bitApi;

    /**
     * Serializes SearchQuery objects into the JSON that the search methods URL-encode into request
     * payloads.
     */
    public final Gson gson;

    /** The app context. */
    public final Context appContext;

    /**
     * Goes through getSharedNetwork, so calling this first also triggers construction of the
     * shared network.
     */
    public static BitApi getSharedBitApi() {
        return getSharedNetwork().getBitApi();
    }

    /**
     * Same lazy path as getSharedBitApi, but returns the underlying Retrofit so callers can create
     * other service interfaces on the same client.
     */
    public static Retrofit getSharedRetrofit() {
        return getSharedNetwork().getRetrofit();
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Builds the shared network on the first call and returns the cached one afterwards. It
     * creates a CredentialStore from the current AppPreferences and an auth provider wired to the
     * auth, Spotify, Twitter and credential stores, then wraps both with the service Gson. The
     * device argument is a lambda, so the auth provider reads the Analytics device each time it
     * calls the supplier rather than once here.
     */
    public static SharedNetwork getSharedNetwork() {
        if (sharedNetwork == null) {
            AppPreferences appPreferences = AppPreferences.peekInstance();
            Gson serviceGson = GsonProvider.getGson();

            CredentialStore credentialStore = new CredentialStore(appPreferences);
            // Context comes from the app-wide component singleton because this static path has no
            // Context parameter of its own.
            Context appContext = com.elvavik.AppComponent.getInstance().context();
            BitAuthProviderV3 authProvider = new BitAuthProviderV3(
                    new AuthStore(appContext),
                    appPreferences.getNotificationStore().getSpotifyAccountStore(),
                    new TwitterPreferences(appContext),
                    serviceGson,
                    credentialStore,
                    () -> Analytics.getInstance().getDevice()
            );

            // Cached so that later calls, and create, see this network instead of building another
            // credential store and auth provider.
            sharedNetwork = new SharedNetwork(credentialStore, authProvider, serviceGson);
        }

        return sharedNetwork;
    }


    /**
     * Stores the collaborators exactly as given and leaves sharedNetwork untouched. A client built
     * directly therefore talks through whatever BitApi it receives, which may differ from
     * getSharedBitApi.
     */
    public BitApiClient(Context appContext, BitApi bitApi, Gson gson, AppPreferences preferences) {
        this.appContext = appContext;
        this.gson = gson;
        this.bitApi = bitApi;
        this.preferences = preferences;
    }

    /**
     * Resolves the client from the app's dependency graph, so every caller passing the same
     * application gets the instance that graph provides.
     */
    public static BitApiClient fromContext(Context context) {
        return ((AppComponent) EntryPointLookup.getService(context, AppComponent.class)).getClient();
    }

    /**
     * Only seeds the static network if none exists yet, but the returned client always uses the
     * api of the network passed in. Example: create(ctx, A, …) followed by create(ctx, B, …)
     * leaves the static field at A, while the second client sends its requests through B's api.
     */
    public static BitApiClient create(Context appContext, SharedNetwork sharedNetwork, Gson gson, AppPreferences preferences) {
        if (BitApiClient.sharedNetwork == null) {
            BitApiClient.sharedNetwork = sharedNetwork;
        }

        BitApi api = sharedNetwork.getBitApi();
        return new BitApiClient(appContext, api, gson, preferences);
    }


    /**
     * Call to request a challenge request that can then be used to authorize future calls to the
     * server.
     */
    public Call getChallenge(String oldToken) {
        // Produces the body {"device": {"id": oldToken}}. A null token is stored as a JSON null by
        // addProperty.
        JsonObject params = new JsonObject();
        params.addProperty("id", oldToken);

        JsonObject postBody = new JsonObject();
        postBody.add("device", params);

        // Returned without being enqueued; the caller decides whether to execute it synchronously
        // or enqueue it.
        return getApi().getChallenge(postBody);
    }


    /**
     * Gets the api instance.
     *
     * @return the api
     */
    public BitApi getApi() {
        return bitApi;
    }

    public void updateDevice(Device deviceInfo, ApiCallback callback) {
        // The callback receives the raw outcome, with no ApiResponseCallback wrapping.
        getApi().updateDeviceV3(deviceInfo).enqueue(callback);
    }

    public Single<Result<Device>> updateDeviceRx() {
        // The Device is read from the Analytics singleton at call time, so any later change to it
        // is not reflected in this Single.
        return getApi().updateDeviceRxV3(Analytics.getInstance().getDevice());
    }

    /**
     * Sends the device, with its notification token, to the server; once the server has it the
     * token counts as saved, so the main screen stops registering it.
     */
    public Single registerNotificationToken() {
        return getApi().updateDeviceRxV3(Analytics.getInstance().getDevice())
                .doOnSuccess(result -> {
                    // With the RxJava 3 adapter's Result, isError is true only when the call
                    // failed without any HTTP response. Any response, whatever its status code,
                    // therefore marks the token as saved.
                    if (!result.isError()) {
                        BitPreferences.getExistingInstance().setSaveNotificationToken(true);
                    }
                });
    }


    /**
     * Returned without transformers or schedulers, so the subscriber has to choose threads and
     * handle error responses itself.
     */
    public Single fetchMusicDna() {
        return getApi().fetchMusicDnaV3();
    }

    /**
     * Null lists become empty arrays, so both keys are always present. Example: toTrack [5, 7] and
     * toUntrack null send {"track_ids":[5,7],"untrack_ids":[]}.
     */
    public void updateFriendTracking(List<Integer> toTrack, List<Integer> toUntrack, ApiCallback callback) {
        JsonObject jsonParams = new JsonObject();

        JsonArray trackIds = new JsonArray();
        JsonArray untrackIds = new JsonArray();

        if (toTrack != null) {
            for (int userId : toTrack) {
                trackIds.add(new JsonPrimitive(userId));
            }
        }

        if (toUntrack != null) {
            for (int userId : toUntrack) {
                untrackIds.add(new JsonPrimitive(userId));
            }
        }
        jsonParams.add("track_ids", trackIds);
        jsonParams.add("untrack_ids", untrackIds);

        // The body holds only user ids, so logging it exposes no credentials.
        Log2.logWarning(TAG, "track friends body", jsonParams.toString());
        Call apiCall = getApi().manageFriends(jsonParams);
        apiCall.enqueue(callback);
        Log2.logWarning(TAG, "track friends api request", apiCall.request().url());
    }

    /**
     * One-element list for toTrack and null for toUntrack, which updateFriendTracking sends as an
     * empty untrack array.
     */
    public void trackFriend(final int userId, ApiCallback callback) {
        ArrayList<Integer> toTrack = new ArrayList<>();
        toTrack.add(userId);
        updateFriendTracking(toTrack, null, callback);
    }

    /**
     * untrackTimestamp is passed straight through as the paging cursor. The RSVP transformer
     * receives a null bundle because no extra routing data is needed.
     */
    public Single getMyPastRsvpsRx(String untilTimestamp) {
        return getApi()
                .getMyPastRsvpsRx(untilTimestamp)
                .compose(RsvpTransformers.handleResponse(appContext, null));
    }

    public void getMyRsvps(ApiCallback callback) {
        Call apiCall = getApi().getMyRsvps();
        // Wrapped in an ApiResponseCallback without a bundle, so the response is processed against
        // the app context before the caller's callback runs.
        apiCall.enqueue(new ApiResponseCallback(appContext, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    /**
     * Fetches up to 25 feed items for an event between the since and olderThan cursors.
     * callbackBundle must be non-null because its entries are copied into a new Bundle, which
     * keeps the caller's bundle unchanged when the feed task is added.
     */
    public void getEventActivityFeed(int eventId, String since, String olderThan, int feedTask, Bundle callbackBundle, ApiCallback callback) {
        int maxActivity = 25;

        Bundle bundle = new Bundle();
        bundle.putAll(callbackBundle);
        // The feed task travels in the bundle so the response handler can tell which load of the
        // feed this reply belongs to.
        bundle.putInt("activity_feed_task", feedTask);

        Call apiCall = getApi().getEventActivityFeedItems(eventId, maxActivity, since, olderThan);
        Log2.logTrace("get activities url", apiCall.request().url());
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
    }

    /**
     * Same RSVP response handling as getMyPastRsvpsRx, but without a paging cursor.
     */
    public Single getMyUpcomingRsvps() {
        return getApi()
                .getMyUpcomingRsvpsRx()
                .compose(RsvpTransformers.handleResponse(appContext, null));
    }

    public void updateRsvp(int eventId, int rsvpStatusId, String source, ApiCallback callback) {
        // checkNotNull fails before any request is built if the numeric status has no string
        // mapping.
        String status = RsvpStatus.toStatusString(rsvpStatusId);
        Preconditions2.checkNotNull(status);
        sendRsvpStatus(eventId, status, source, callback);
    }

    /**
     * Sends {"status": …, "sharing": […], "source": …} for the event. The sharing array lists
     * "facebook" and/or "twitter" according to the current RSVP store toggles. Example: with only
     * Twitter enabled, the body is {"status":s,"sharing":["twitter"],"source":src}.
     */
    public final void sendRsvpStatus(int eventId, String status, String source, final ApiCallback callback) {
        // build the rsvp params
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("status", status);

        JsonArray shareProps = new JsonArray();
        if (preferences.getRsvpStore().isFacebookSharingEnabled()) {
            shareProps.add("facebook");
        }

        if (preferences.getRsvpStore().isTwitterSharingEnabled()) {
            shareProps.add("twitter");
        }

        // The sharing key is omitted entirely when no toggle is on, rather than sent as an empty
        // array.
        if (shareProps.size() > 0) {
            paramObject.add("sharing", shareProps);
        }

        paramObject.addProperty("source", source);

        Call apiCall = getApi().updateRsvpStatus(eventId, paramObject);
        apiCall.enqueue(callback);

        Log2.logWarning(TAG, "update rsvp status url", apiCall.request().url());
    }

    /**
     * Posts as the given artist. The message key is added only for a non-empty message, and the
     * media object only when imageUrl is non-null. With neither, the body is an empty object.
     */
    public void postArtistComment(String message, String imageUrl, int artistId, ApiCallback callback) {
        JsonObject paramObject = new JsonObject();

        if (message != null && message.length() > 0) {
            paramObject.addProperty("message", message);
        }

        if (imageUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", imageUrl);
            media.addProperty("type", "ArtistPhoto");
            paramObject.add("media", media);
        }

        Bundle bundle = new Bundle();
        // The list name and the temp flag are handed to ApiResponseCallback. Example: artistId 42
        // gives "artist_42_activities".
        bundle.putString("list_name", String.format("artist_%s_activities", artistId));
        bundle.putBoolean("temp", true);

        Log2.logTrace("post comment body", paramObject);
        Call apiCall = getApi().postAsArtist(artistId, paramObject);

        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logTrace("post comment, url", apiCall.request().url());
    }

    /**
     * Loads 25 items per page of an artist's activity feed between the two cursors, tagging the
     * response with the feed task.
     */
    public void getArtistActivities(int artistId, String since, String olderThan, int feedTask, ApiCallback callback) {
        int maxActivity = 25;
        Call apiCall = getApi().getArtistActivities(artistId, maxActivity, since, olderThan);

        Bundle bundle = new Bundle();
        bundle.putInt("activity_feed_task", feedTask);
        Log2.logTrace("get artist activities request", apiCall.request().url());
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
    }

    /**
     * Unlike getArtistActivities, the caller chooses the page size, and the feed task comes from
     * apiCall.type().
     */
    public Single getArtistActivitiesRx(int artistId, String since, String olderThan, ApiCall apiCall, int limit) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_feed_task", apiCall.type());
        return getApi().getArtistActivitiesRx(artistId, limit, since, olderThan)
                .compose(ApiTransformers.handleResponse(appContext, bundle));
    }

    public void deleteActivityFeedItem(int activityId, ApiCallback callback) {
        Call apiCall = getApi().deleteActivityFeedItem(activityId);
        apiCall.enqueue(callback);
        Log2.logTrace("delete feed item url", apiCall.request().url());
    }

    /**
     * Returned without transformers; completion or error reaches the subscriber directly.
     */
    public Completable deleteActivityFeedItemRx(int activityId) {
        return getApi().deleteActivityFeedItemRx(activityId);
    }

    /**
     * Sends an engagement event to a fixed external analytics endpoint. It is fire-and-forget: the
     * callback only logs success or failure, and nothing is reported back to the caller.
     */
    public void sendStreamAnalytics(JsonObject paramObject) {
        String bitStreamAnalyticsUrl = "https://analytics.getstream.io/analytics/v1.0/engagement/?api_key=YOUR_STREAM_API_KEY";
        Log2.logWarning(TAG, "stream analytics url", bitStreamAnalyticsUrl);
        getApi().makeStreamAnalyticsRequest(bitStreamAnalyticsUrl, paramObject).enqueue(new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
                Log2.logNotice(TAG, "stream analytics response failure");
            }

            @Override
            public void onSuccess(Call call, Response response) {
                Log2.logNotice(TAG, "stream analytics response success");
            }
        });
    }

    // Method called to pass a collection of Artist ids for tracking and untracking in one
    // convenient call.
    public void manageArtists(Collection<Integer> trackIds, Collection<Integer> untrackIds, ApiCallback callback) {
        // A null collection leaves out its key, while an empty one sends an empty array. Example:
        // track [1], untrack null sends {"track":[1]}.
        JsonObject postBody = new JsonObject();
        if (trackIds != null) {
            JsonArray trackIdsJson = new JsonArray();
            for (Integer id : trackIds) {
                trackIdsJson.add(new JsonPrimitive(id));
            }
            postBody.add("track", trackIdsJson);
        }

        if (untrackIds != null) {
            JsonArray trackIdsJson = new JsonArray();
            for (Integer id : untrackIds) {
                trackIdsJson.add(new JsonPrimitive(id));
            }
            postBody.add("untrack", trackIdsJson);
        }


        Call apiCall = getApi().manageArtists(postBody);
        apiCall.enqueue(callback);
        Log2.logTrace("manage artists url", apiCall.request().url());
    }

    /**
     * Groups the entries by getSource() into one array per source key. Simple entries become bare
     * name strings; the others become objects with "name" and, when present, "screen_name" and
     * "external_id". Example: entries ("s", simple "A") and ("s", "B" with username "u") give
     * {"s":["A",{"name":"B","screen_name":"u"}]}. The list must be non-null because it is
     * iterated.
     */
    public void importArtists(List<MusicSourceData> musicSourceDataList, ApiCallback apiCallback) {
        JsonObject postBody = new JsonObject();
        for (MusicSourceData sourceData : musicSourceDataList) {
            JsonElement jsonElementToAdd;
            if (sourceData.isSimple()) {
                jsonElementToAdd = new JsonPrimitive(sourceData.getFullName());
            } else {
                JsonObject jsonInfoObject = new JsonObject();
                jsonInfoObject.addProperty("name", sourceData.getFullName());
                if (sourceData.getUsername() != null) {
                    jsonInfoObject.addProperty("screen_name", sourceData.getUsername());
                }
                if (sourceData.getExternalId() != null) {
                    jsonInfoObject.addProperty("external_id", sourceData.getExternalId());
                }

                jsonElementToAdd = jsonInfoObject;
            }

            // getAsJsonArray succeeds because only this loop adds keys to postBody, and each key
            // it adds holds an array.
            if (postBody.has(sourceData.getSource())) {
                postBody.get(sourceData.getSource()).getAsJsonArray().add(jsonElementToAdd);
            } else {
                JsonArray json = new JsonArray();
                json.add(jsonElementToAdd);
                postBody.add(sourceData.getSource(), json);
            }
        }

        Log2.logTrace("import body", postBody.toString());
        Call apiCall = getApi().importArtists(postBody);
        apiCall.enqueue(apiCallback);
        Log2.logNotice(TAG, apiCall.request().url());
    }

    public void importArtistsWithGenres(List<MusicSourceData> musicSourceDataList, ApiCallback apiCallback) {
        // Builds the same body as importArtists and differs only in the endpoint, so changes to
        // one builder belong in both.
        JsonObject postBody = new JsonObject();
        for (MusicSourceData sourceData : musicSourceDataList) {
            JsonElement jsonElementToAdd;
            if (sourceData.isSimple()) {
                jsonElementToAdd = new JsonPrimitive(sourceData.getFullName());
            } else {
                JsonObject jsonInfoObject = new JsonObject();
                jsonInfoObject.addProperty("name", sourceData.getFullName());
                if (sourceData.getUsername() != null) {
                    jsonInfoObject.addProperty("screen_name", sourceData.getUsername());
                }
                if (sourceData.getExternalId() != null) {
                    jsonInfoObject.addProperty("external_id", sourceData.getExternalId());
                }

                jsonElementToAdd = jsonInfoObject;
            }

            if (postBody.has(sourceData.getSource())) {
                postBody.get(sourceData.getSource()).getAsJsonArray().add(jsonElementToAdd);
            } else {
                JsonArray json = new JsonArray();
                json.add(jsonElementToAdd);
                postBody.add(sourceData.getSource(), json);
            }
        }

        // Logs the whole body; unlike importArtists it does not log the request URL.
        Log2.logWarning(TAG, "import body", postBody.toString());
        getApi().importArtistsWithGenresV3(postBody).enqueue(apiCallback);
    }

    /**
     * Each list is added only when non-null, so omitting a list leaves out its key rather than
     * sending an empty array.
     */
    public void inviteToEvent(int eventId, List<Integer> userIds, List<String> emails, ApiCallback callback) {
        JsonObject postBody = new JsonObject();
        if (userIds != null) {
            JsonArray ids = new JsonArray();
            for (int id : userIds) ids.add(id);
            postBody.add("user_ids", ids);
        }

        if (emails != null) {
            JsonArray emailArray = new JsonArray();
            for (String email : emails) emailArray.add(email);
            postBody.add("emails", emailArray);
        }

        getApi().inviteToEvent(eventId, postBody).enqueue(new ApiResponseCallback(appContext, callback));
    }

    /**
     * The feed task rides in the bundle handed to ApiTransformers so the emitted result can be
     * matched to its load.
     */
    public Single getNotifications(int feedTask) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_feed_task", feedTask);
        return getApi().getNotificationsRx()
                .compose(ApiTransformers.handleResponse(appContext, bundle));
    }

    public void getNotificationCount(ApiCallback callback) {
        // The raw callback is used, so the count response skips ApiResponseCallback processing.
        Call apiCall = getApi().getNotificationCount();
        Log2.logTrace("getNotificationCount url", apiCall.request().url());
        apiCall.enqueue(callback);
    }

    public void listenToArtist(int artistId, ApiCallback callback) {
        // The endpoint takes a body, and an empty JSON object is sent as that body.
        JsonObject postBody = new JsonObject();
        Call apiCall = getApi().listenToArtist(artistId, postBody);
        apiCall.enqueue(callback);
        Log2.logNotice(TAG, "listen request", apiCall.request().url());
    }

    public void fetchSyncedAccounts(ApiCallback callback) {
        getApi().fetchUsersSyncedAccountsV3().enqueue(new ApiResponseCallback(appContext, callback));
    }

    public void getAllAppConfigs(ApiCallback callback) {
        getApi().getAllAppConfigs().enqueue(new ApiResponseCallback(appContext, callback));
    }

    public void getFacebookFriends(ApiCallback callback) {
        Credentials credentials = Credentials.getCurrent();
        // Only Facebook-backed credentials can build the friends request, because the user id and
        // access token come from them.
        if (credentials.isFacebookAuth()) {
            String url = String.format("https://graph.facebook.com/v2.4/%s/friends?limit=1000&offset=0&access_token=", credentials.getId());
            // the access token is appended after logging so it never reaches the log
            Log2.logTrace("get facebook friends with showfinder", url);
            // The URL asks for up to 1000 friends from offset 0, with the token appended after the
            // log call.
            url += credentials.getToken();
            getApi().getFacebookFriendsUsingBit(url).enqueue(callback);
        } else {
            // In the non-Facebook case onError runs synchronously on the calling thread, and the
            // Call passed to it is never enqueued.
            callback.onError(getApi().getFacebookFriendsUsingBit("https://graph.facebook.com/v2.4/%s/friends?limit=1000&offset=0&access_token="), new ApiError(new Exception("not authorized with facebook")));
            Log2.logDebug(TAG, "Credentials are not facebook credentials");
        }
    }

    public void getFacebookPermissions(ApiCallback callback) {
        getApi().getFacebookPermissions().enqueue(new ApiResponseCallback(appContext, callback));
    }

    /**
     * true selects the like endpoint and false the unlike endpoint. The callback gets the raw
     * outcome either way.
     */
    public void updateLikeStatus(int activityId, boolean status, ApiCallback apiCallback) {
        Call apiCall;
        if (status) {
            apiCall = getApi().likeStatus(activityId);
        } else {
            apiCall = getApi().unLikeStatus(activityId);
        }
        apiCall.enqueue(apiCallback);
        Log2.logTrace("updating like status url", apiCall.request().url());
    }

    /**
     * Collects the ids of all items and sends them under the key that matches status, to the path
     * segment with the same name. Example: ids 3 and 4 with status false send {"unlikes":[3,4]} to
     * "unlikes". An empty list still sends an empty array.
     */
    public void updateGroupLikes(List<? extends FeedItemInterface> videoList, boolean status, ApiCallback apiCallback) {
        JsonArray likesJson = new JsonArray();

        for (FeedItemInterface record : videoList) {
            int id = record.getId();
            likesJson.add(id);
        }

        JsonObject postBody = new JsonObject();
        if (status) {
            postBody.add("likes", likesJson);
        } else {
            postBody.add("unlikes", likesJson);
        }
        Log2.logTrace("update likes body", postBody);

        Call apiCall;
        if (status) {
            apiCall = getApi().updateGroupLikeStatus("likes", postBody);
        } else {
            apiCall = getApi().updateGroupLikeStatus("unlikes", postBody);
        }

        apiCall.enqueue(apiCallback);
    }

    /**
     * The user's own feed, 25 items per page between the cursors, with the feed task carried in
     * the bundle.
     */
    public void getActivities(String since, String olderThan, int feedTask, ApiCallback callback) {
        int maxActivity = 25;

        Bundle bundle = new Bundle();
        bundle.putInt("activity_feed_task", feedTask);

        Call apiCall = getApi().getActivities(maxActivity, since, olderThan);
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }


    public void getManagedArtists(ApiCallback callback) {
        getApi().getManagedArtists().enqueue(new ApiResponseCallback(appContext, callback));
    }

    /**
     * Sends whatever fields the builder serialized, so fields the builder leaves out are not part
     * of the request.
     */
    public Single updateProfileRx(UserProfile.Builder updateProfile) {
        return getApi().updateMeRxV3(updateProfile.toJson()).compose(ApiTransformers.handleResponse(appContext, null));
    }

    public Single<UserProfile> updateLocation(UserLocation location) {
        // The body holds only the location, so this updates the location through the same endpoint
        // as updateProfileRx without touching other profile fields.
        JsonObject data = new JsonObject();
        data.add("location", location.toJson());
        return getApi().updateMeRxV3(data)
                .compose(ApiTransformers.handleResponse(appContext, null));
    }


    public void updateProfile(UserProfile.Builder updateProfile, ApiCallback callback) {
        getApi().updateMeV3(updateProfile.toJson()).enqueue(new ApiResponseCallback(appContext, callback));
    }

    /**
     * The activity id goes into the bundle so the response handler can attach the new comment to
     * that activity.
     */
    public void makeComment(int activityId, String comment, int replyCommentId, ApiCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_id", activityId);

        JsonObject postBody = new JsonObject();
        postBody.addProperty("message", comment);

        // Only positive ids mark a reply. Passing 0 or a negative value posts a top-level comment.
        if (replyCommentId > 0) {
            postBody.addProperty("replying_comment_id", replyCommentId);
        }

        getApi().makeComment(activityId, true, postBody).enqueue(new ApiResponseCallback(appContext, bundle, callback));
    }

    public void getComments(int activityId, ApiCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_id", activityId);

        Call apiCall = getApi().getComments(activityId);
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    /**
     * The index argument is used as the comment id in both the request path and the bundle's
     * "comment_id" entry.
     */
    public void deleteComment(int activityId, int index, ApiCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("comment_id", index);
        getApi().deleteComment(activityId, index).enqueue(new ApiResponseCallback(appContext, bundle, callback));
    }


    // status 1 tracks the user, status 3 untracks the user
    public void trackOrUntrackUser(int userId, int status, ApiCallback callback) {
        // Any status other than 1 or 3 is reported and the method returns without a request, so
        // the callback is never invoked.
        if (status != 1 && status != 3) {
            ErrorReporter.report("Invalid tracking status");
            return;
        }

        if (status == 1) {
            getApi().trackUser(userId).enqueue(callback);
        } else {
            getApi().untrackUser(userId).enqueue(callback);
        }
    }

    /**
     * Gets the artists to which the current user is subscribed
     *
     * @param callback - the callback that will be executed when this call returns
     */
    public void getTrackedArtists(ApiCallback callback) {
        // The limit is 5000 artists, requested in a single page.
        int maxTrackedArtists = 5000;
        Call apiCall = getApi().getTrackedArtists(maxTrackedArtists);
        apiCall.enqueue(new ApiResponseCallback(appContext, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    public void getRecentTrackedArtists(long previousDate, ApiCallback callback) {
        // Millis are formatted as an ISO UTC timestamp, so the cutoff does not depend on the
        // device time zone.
        String previousDateString = AppUtils.formatIsoDateTimeUtc(previousDate); // convert to utc
        // getting all of recently tracked artists
        Call apiCall = getApi().getRecentTrackedArtists(previousDateString, false);
        apiCall.enqueue(callback);
        Log2.logWarning(TAG, "get recently tracked artists url", apiCall.request().url());
    }


    public Single getTrackedArtistsCount() {
        return getApi().getTrackedArtistsCount();
    }

    /**
     * The page number is stored under the feed-task key, and pages here hold 50 items instead of
     * the 25 used by the other feeds.
     */
    public void getUserActivity(int userId, int page, String since, String olderThan, ApiCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_feed_task", page);
        Call apiCall = getApi().getUserActivity(userId, 50, since, olderThan);
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
    }

    /**
     * Only schedulers are applied, with no ApiTransformers, so error responses come through to the
     * subscriber as responses.
     */
    public Single getArtistAbout(int artistId) {
        return getApi().getArtistAboutRx(artistId)
                .compose(RxSchedulers.applySchedulers());
    }

    public Single updateAuthMethodRx (UserLoginRequest body) {
        return getApi().updateAuthMethodRxV3(body).compose(ApiTransformers.handleResponse(appContext, null));
    }

    public Single createUserRx(CreateUserRequest request) {
        return getApi().createUserRxV3(request).compose(ApiTransformers.handleResponse(appContext, null));
    }

    /**
     * Returned raw, with neither schedulers nor response handling.
     */
    public Single postUmgOptin(UmgOptinData request) {
        return getApi().postUmgOptin(request);
    }

    public Single exchangeDeeplink(String encodedDeeplink) {
        try {
            // UTF-8 form encoding turns spaces into '+' and escapes reserved characters. Example:
            // "a/b c" becomes "a%2Fb+c".
            String enc = URLEncoder.encode(encodedDeeplink, "UTF-8");
            // The signature covers the raw deeplink plus the fixed suffix, not the URL-encoded
            // value that is sent. Signing enc instead would produce a different signature. Any
            // encoding or signing exception is reported and returned through Single.error.
            String signature = SignatureUtils.sign(encodedDeeplink + "--deeplink--exchange--");
            // The third argument is a fixed platform-and-version label sent alongside the
            // signature.
            return getApi().deeplinkExchangeRx(enc, signature, "Android 10.2.2");
        } catch (Exception e) {
            Log2.reportException(e);
            return Single.error(e);
        }

    }

    // status 1 tracks the artist, status 3 untracks the artist
    public Call trackOrUntrackArtist(int artistId, int status, ApiCallback callback) {
        // An invalid status returns null without a request, so callers that use the returned Call
        // must check for null.
        if (status != 1 && status != 3) {
            ErrorReporter.report("Invalid tracking status");
            return null;
        }
        Log2.logTrace(TAG, "artist track or untrack");
        Call apiCall;
        if (status == 1) {
            apiCall = getApi().trackArtist(artistId);
        } else {
            apiCall = getApi().untrackArtist(artistId);
        }
        apiCall.enqueue(callback);
        // The enqueued Call is returned so the caller can cancel it.
        return apiCall;
    }

    /**
     * Spotify is the one connect path that forwards fromMeResponse. Every other connect method
     * goes through connectAccount, which passes false.
     */
    public void connectSpotify(final SpotifyAccountAuthInfo accountInfo, boolean fromMeResponse, ApiCallback callback) {
        updateSyncedAccount(accountInfo, fromMeResponse, callback);
    }

    public void connectTwitter(String token, String secret, String username, long userId, ApiCallback callback) {
        final TwitterAccountInfo accountInfo = TwitterAccountInfo.createConnectInfo(token, secret, username, userId);
        connectAccount(accountInfo, callback);
    }

    public void connectAmazonMusic(String accessToken, String username, String amazonAppId, String clientId, String refreshToken, ApiCallback callback) {
        // The username fills both the second and the third constructor arguments.
        final AmazonMusicAccountInfo accountInfo = new AmazonMusicAccountInfo(accessToken, username, username, amazonAppId, clientId, refreshToken);
        connectAccount(accountInfo, callback);
    }

    public void connectLastfm(String sessionId, ApiCallback callback) {
        final LastfmAccountInfo accountInfo = new LastfmAccountInfo(sessionId);
        connectAccount(accountInfo, callback);
    }

    public void connectDeezer(String authToken, ApiCallback callback) {
        final DeezerAccountInfo accountInfo = new DeezerAccountInfo(authToken);
        connectAccount(accountInfo, callback);
    }

    public void connectInstagram(String accessToken, ApiCallback callback) {
        final InstagramAccountInfo accountInfo = new InstagramAccountInfo(accessToken);
        connectAccount(accountInfo, callback);
    }

    public void connectFacebook(FacebookAccountAuthInfo facebookAccountAuthInfo, ApiCallback callback) {
        connectAccount(facebookAccountAuthInfo, callback);
    }

    /**
     * Shared entry point for the connect helpers. It always marks the request as not coming from
     * the me response.
     */
    public void connectAccount(SyncedAccountInfo accountInfo, ApiCallback callback) {
        updateSyncedAccount(accountInfo, false, callback);
    }

    /**
     * Sends {accountName: params} to the path for that same account name. Example: an account
     * named "deezer" sends {"deezer":{…}} to the deezer path. Only a request from the me response
     * gets a bundle with from_me_response=true; otherwise the shared Bundle.EMPTY instance is
     * passed.
     */
    public void updateSyncedAccount(final SyncedAccountInfo accountInfo, boolean fromMeResponse, ApiCallback apiCallback) {
        Bundle bundle;
        if (fromMeResponse) {
            bundle = new Bundle();
            bundle.putBoolean("from_me_response", true);
        } else {
            bundle = Bundle.EMPTY;
        }

        JsonObject postBody = new JsonObject();

        JsonObject params = accountInfo.toConnectAccountJsonObject();

        postBody.add(accountInfo.getAccountName(), params);

        getApi().updateUsersSyncedAccountV3(accountInfo.getAccountName(), postBody).enqueue(new ApiResponseCallback(appContext, bundle, apiCallback));
    }

    /**
     * Builds the same bundle and body as updateSyncedAccount, but returns a Single through
     * ApiTransformers instead of enqueuing.
     */
    public Single<UsersSyncedAccounts> updateSyncedAccountRx(final SyncedAccountInfo accountInfo, boolean fromMeResponse) {
        Bundle bundle;
        if (fromMeResponse) {
            bundle = new Bundle();
            bundle.putBoolean("from_me_response", true);
        } else {
            bundle = Bundle.EMPTY;
        }

        JsonObject postBody = new JsonObject();

        JsonObject params = accountInfo.toConnectAccountJsonObject();

        postBody.add(accountInfo.getAccountName(), params);

        return getApi().updateUsersSyncedAccountRxV3(accountInfo.getAccountName(), postBody)
                .compose(ApiTransformers.handleResponse(appContext, bundle));
    }

    /**
     * The account name string selects the path of the synced account to delete.
     */
    public void disconnectSpotify(ApiCallback callback) {
        deleteSyncedAccount("spotify", callback);
    }

    public void disconnectTwitter(ApiCallback callback) {
        deleteSyncedAccount("twitter", callback);
    }

    public void disconnectAmazonMusic(ApiCallback callback) {
        deleteSyncedAccount("amazon_music", callback);
    }

    public void disconnectLastfm(ApiCallback callback) {
        deleteSyncedAccount("lastfm", callback);
    }

    public void disconnectDeezer(ApiCallback callback) {
        deleteSyncedAccount("deezer", callback);
    }

    public void disconnectInstagram(ApiCallback callback) {
        deleteSyncedAccount("instagram", callback);
    }

    public final void deleteSyncedAccount(String accountName, ApiCallback callback) {
        // A null callback is replaced by a LoggingCallback, so the delete still runs and its
        // outcome is logged.
        getApi().deleteSyncedAccountV3(accountName).enqueue(callback == null ? new LoggingCallback(TAG) : callback);
    }

    public void getTrackedVenues(ApiCallback callback) {
        // As with tracked artists, up to 5000 venues are requested in one page.
        Call apiCall = getApi().getTrackedVenues(5000);
        apiCall.enqueue(new ApiResponseCallback(appContext, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    /**
     * The real result reaches the callback. The returned Single emits 0 at once, regardless of how
     * the request turns out.
     */
    public Single getTrackedVenue(Callback callback) {
        getApi().getTrackedVenue().enqueue(callback);
        return Single.just(0);
    }

    public Single postTrackedVenue(List<Integer> venueIds, String action, Callback callback) {
        JsonObject params = new JsonObject();

        JsonArray venues = new JsonArray();
        // venueIds must be non-null because it is iterated. The body is
        // {"venues":[…],"action":action}.
        for (Integer venueId : venueIds) {
            venues.add(venueId);
        }

        params.add("venues", venues);
        params.addProperty("action", action);

        try {
            // Any exception thrown while creating or enqueuing the call is discarded, and the
            // method still returns a Single that emits 0.
            getApi().postTrackedVenue(params).enqueue(callback);
        } catch (Exception ignore) {}
        return Single.just(0);
    }

    public void getVenue(int venueId, ApiCallback callback) {
        getApi().getVenue(venueId).enqueue(new ApiResponseCallback(appContext, callback));
    }

    /**
     * Runs a blocking execute, so it must be called off the Android main thread. Retrofit gives a
     * null body for non-2xx responses, and IOException propagates to the caller.
     */
    public VenueDetailResponse getVenueSync(int venueId) throws IOException {
        Response<VenueDetailResponse> response = getApi().getVenue(venueId).execute();
        return response.body();
    }

    public void getSearchGenres(ApiCallback callback) {
        Call apiCall = getApi().getSearchGenres();
        Log2.logWarning(TAG, "getSearchGenres url", apiCall.request().url());
        apiCall.enqueue(new ApiResponseCallback(appContext, callback));
    }

    public Single getSearchGenresRx() {
        // Reactive counterpart of getSearchGenres, with response handling composed on.
        return getApi().getSearchGenresRx()
                .compose(ApiTransformers.handleResponse(appContext, null));
    }

    public void getMyTrackedGenres(ApiCallback callback) {
        getApi().getMyTrackedGenres().enqueue(new ApiResponseCallback(appContext, callback));
    }



    public Single getTrackedArtistsWithGenres() {
        // The null argument is passed through unchanged, and schedulers are applied here.
        return getApi().getTrackedArtistsWithGenresV3(null).compose(RxSchedulers.applySchedulers());
    }

    /**
     * A null list leaves out its key; an empty list sends an empty array. The variable named
     * untrack in the first loop holds genres to track.
     */
    public void updateTrackedGenres(final List<String> genresToAdd, final List<String> genresToRemove, ApiCallback apiCallback) {
        JsonObject params = new JsonObject();

        if (genresToAdd != null) {
            JsonArray genresToAddArray = new JsonArray();
            for (String untrack : genresToAdd) {
                genresToAddArray.add(untrack);
            }
            params.add("track", genresToAddArray);
        }

        if (genresToRemove != null) {
            JsonArray genresToRemoveArray = new JsonArray();
            for (String untrack : genresToRemove) {
                genresToRemoveArray.add(untrack);
            }
            params.add("untrack", genresToRemoveArray);
        }

        getApi().updateTrackedGenres(params).enqueue(new ApiResponseCallback(appContext, apiCallback));
    }

    /**
     * Builds the same body as updateTrackedGenres, but sends it to the endpoint variant whose name
     * marks it as not setting a preference.
     */
    public void updateTrackedGenresQuietly(final List<String> genresToAdd, final List<String> genresToRemove, ApiCallback apiCallback) {
        JsonObject params = new JsonObject();

        if (genresToAdd != null) {
            JsonArray genresToAddArray = new JsonArray();
            for (String track : genresToAdd) {
                genresToAddArray.add(track);
            }
            params.add("track", genresToAddArray);
        }

        if (genresToRemove != null) {
            JsonArray genresToRemoveArray = new JsonArray();
            for (String untrack : genresToRemove) {
                genresToRemoveArray.add(untrack);
            }
            params.add("untrack", genresToRemoveArray);
        }

        getApi().updateTrackedGenresNoSetPref(params).enqueue(new ApiResponseCallback(appContext, apiCallback));
    }


    /**
     * Both lists must be non-null because they are iterated. Emails failing isValidEmail are
     * dropped, while Facebook ids are sent unfiltered. Both keys are always present, possibly as
     * empty arrays.
     */
    public void getFriendBitIds(List<String> facebookIds, List<String> emails, ApiCallback callback) {
        JsonArray jsonEmailArray = new JsonArray();
        for (String email : emails) {
            if (AppUtils.isValidEmail(email)) {
                jsonEmailArray.add(new JsonPrimitive(email));
            }
        }

        JsonArray jsonFacebookIdArray = new JsonArray();
        for (String facebookId : facebookIds) {
            jsonFacebookIdArray.add(new JsonPrimitive(facebookId));
        }

        JsonObject jsonParams = new JsonObject();

        jsonParams.add("emails", jsonEmailArray);
        jsonParams.add("facebook_uids", jsonFacebookIdArray);

        Call apiCall = getApi().getBitIdsForFacebookAndEmailUsers(jsonParams);
        apiCall.enqueue(callback);
        Log2.logTrace("getting showfinder ids for facebook and email friends", apiCall.request().url());
    }

    /**
     * Combines a fixed query for ongoing physical events near the user with params holding the
     * local time, the user id when positive, the given coordinates and radius 1. Both are sent as
     * URL-encoded JSON.
     */
    public void searchNearbyLive(double latitude, double longitude, ApiCallback apiCallback) {
        JsonObject searchParams = new JsonObject();
        searchParams.addProperty("local_time", AppUtils.formatIsoDateTime(System.currentTimeMillis()));

        int userId = preferences.getUserId();
        if (userId > 0) {
            searchParams.addProperty("id", userId);
        }

        searchParams.addProperty("latitude", latitude);
        searchParams.addProperty("longitude", longitude);
        searchParams.addProperty("radius", 1);

        SearchQuery query = new SearchQuery.Builder()
                .filter("physical,with datetime")
                .locationRegionType(SearchQuery.LocationType.USER)
                .period(new SearchQuery.Period(null, null, "ongoing"))
                .entities(Collections.singletonList(new SearchQuery.Entity(
                        "event",
                        "start date",
                        10,
                        0)
                )).build();

        // If encoding fails, the exception is reported and the callback is never called.
        try {
            String queryPayload = URLEncoder.encode(gson.toJson(query), "UTF-8");
            String searchParamPayload = URLEncoder.encode(searchParams.toString(), "UTF-8");
            // The third argument is a fixed source label identifying this nearby-live lookup.
            Call apiCall = getApi().newSearchSource(queryPayload, searchParamPayload, "android_livechat_is_at_concert");
            apiCall.enqueue(apiCallback);
        } catch (Exception e) {
            Log2.reportException(e);
        }
    }

    public void enqueueSearch(SearchQuery searchQuery, ApiCallback callback) {
        // Params come from buildSearchParams, so they include stored location only for UNKNOWN or
        // USER location types.
        JsonObject searchParams = buildSearchParams(searchQuery);
        try {
            String query = URLEncoder.encode(gson.toJson(searchQuery), "UTF-8");
            String params = URLEncoder.encode(searchParams.toString(), "UTF-8");
            getApi().newSearch(query, params).enqueue(callback);
        } catch (Exception e) {
            Log2.reportException(e);
        }

    }

    public Single searchRx (SearchQuery searchQuery) {
        // The null endpoint makes buildSearchRx use the default search endpoint.
        return buildSearchRx(searchQuery, null, buildSearchParams(searchQuery))
                .compose(RxSchedulers.applySchedulers());
    }

    /** The search's response; an API error is the Single's error. */
    public Single<SearchResponse> search(SearchQuery searchQuery) {
        // RxUtils2 wraps the search Single so that API errors surface as the Single's error, per
        // the doc above.
        return RxUtils2.withErrorHandling(searchRx(searchQuery));
    }

    public Single searchEndpoint(EndpointSearchQuery searchQuery) {
        // The query and the user params are each included only when the endpoint query asks for
        // them. If user params are requested but the query is not, buildSearchParams(null) gives
        // only local_time and id, without location.
        SearchQuery query = searchQuery.isQueryIncludedInRequest() ? searchQuery.getQuery() : null;
        String endpoint = searchQuery.getEndpoint();
        JsonObject searchParams = searchQuery.isUserIncludedInRequest() ? buildSearchParams(query) : null;
        return buildSearchRx(query, endpoint, searchParams);
    }

    public final Single buildSearchRx(SearchQuery searchQuery, String endpoint, JsonObject searchParams) {
        if (endpoint == null || endpoint.length() == 0) {
            endpoint = "https://fanapi.showfinder.example/v3.0/search";
        } else if (!endpoint.startsWith("https://")){
            if(endpoint.startsWith("http://")) {
                endpoint = endpoint.replace("http://", "https://");
            } else {
                endpoint = "https://fanapi.showfinder.example/v3.0/" + endpoint;
            }
        }

        try {
            // An absent query or params is sent as null rather than as an encoded empty value.
            String queryPayload = searchQuery == null ? null : URLEncoder.encode(gson.toJson(searchQuery), "UTF-8");
            String searchParamPayload = searchParams == null ? null : URLEncoder.encode(searchParams.toString(), "UTF-8");
            return getApi().newSearchRx(endpoint, queryPayload, searchParamPayload)
                    .compose(RxSchedulers.applySchedulers());
        } catch (Exception e) {
            // Encoding errors become the Single's error instead of being thrown to the caller.
            return Single.error(e);
        }
    }

    /**
     * Always adds local_time, and adds the user id only when it is positive. The stored latitude,
     * longitude and radius are added only for a non-null query whose location type is UNKNOWN or
     * USER. Example: a query with a non-user location type yields just local_time and id, leaving
     * the location to the query itself.
     */
    public final JsonObject buildSearchParams(SearchQuery searchQuery) {
        JsonObject searchParams = new JsonObject();
        searchParams.addProperty("local_time", AppUtils.formatIsoDateTime(System.currentTimeMillis()));

        int userId = preferences.getUserId();
        if (userId > 0) {
            searchParams.addProperty("id", userId);
        }

        if (searchQuery != null && (
                searchQuery.getLocationType() == SearchQuery.LocationType.UNKNOWN
                        || SearchQuery.LocationType.USER == searchQuery.getLocationType())) {
            searchParams.addProperty("latitude", preferences.getLatitude());
            searchParams.addProperty("longitude", preferences.getLongitude());
            searchParams.addProperty("radius", preferences.getRadiusOrDefault());
        }

        return searchParams;
    }

    public void logEventTicket(int eventId, Ticket ticket, UtmData utmData, String callingActivity, String locationRank) {
        // Reads preferences through peekInstance rather than the preferences field.
        AppPreferences pref = AppPreferences.peekInstance();

        String platform = "Showfinder_App";
        // ticket and utmData must be non-null because their getters are called while the arguments
        // are built.
        Call apiCall = getApi().getEventTicket(
                userAgent,
                eventId,
                pref.getUserId(),
                ticket.getId(),
                ticket.getTicketSellerName(),
                null,
                platform,
                pref.getMaxFileNameLength(260),
                utmData.getSource(),
                utmData.getMedium(),
                utmData.getCampaign(),
                callingActivity,
                locationRank
        );
        // A ticket id of 0 means the Call is built but never sent; only its URL and headers are
        // logged.
        if (ticket.getId() != 0) {
            apiCall.enqueue(new LoggingCallback(TAG));

        } else {
            Log2.logError(TAG, "Not calling logEventTicketViewed with Attribution in DEBUG_MODE url:", apiCall.request().url(),
                    "headers:", apiCall.request().headers());
        }
    }

    public void logFestivalTicket(int festivalId, Ticket ticket, UtmData utmData, String callingActivity, String locationRank) {
        AppPreferences pref = AppPreferences.peekInstance();

        // Same argument layout as logEventTicket, with the festival id in the event id's place.
        String platform = "Showfinder_App";
        Call apiCall = getApi().getFestivalTicket(
                userAgent,
                festivalId,
                pref.getUserId(),
                ticket.getId(),
                ticket.getTicketSellerName(),
                null,
                platform,
                pref.getMaxFileNameLength(260),
                utmData.getSource(),
                utmData.getMedium(),
                utmData.getCampaign(),
                callingActivity,
                locationRank
        );
        // As for events, a zero ticket id skips sending and only logs the request.
        if (ticket.getId() != 0) {
            apiCall.enqueue(new LoggingCallback(TAG));

        } else {
            Log2.logError(TAG, "Not calling logFestivalTicketViewed with Attribution in DEBUG_MODE url:", apiCall.request().url(),
                    "headers:", apiCall.request().headers());
        }
    }

    public void getEventLiveStream(int eventId, UtmData utmData, String callingActivity) {
        AppPreferences pref = AppPreferences.peekInstance();

        String platform = "Showfinder_App";
        // Unlike the ticket logging, there is no id check, so this request is always enqueued and
        // its outcome is only logged.
        Call apiCall = getApi().getEventLiveStream(
                userAgent,
                eventId,
                pref.getUserId(),
                null,
                platform,
                pref.getMaxFileNameLength(260),
                utmData.getSource(),
                utmData.getMedium(),
                utmData.getCampaign(),
                callingActivity
        );
        apiCall.enqueue(new LoggingCallback(TAG));
    }

    public void getFestivalLiveStream(int festivalId, UtmData utmData, String callingActivity) {
        AppPreferences pref = AppPreferences.peekInstance();

        String platform = "Showfinder_App";
        // Mirrors getEventLiveStream for festivals.
        Call apiCall = getApi().getFestivalLiveStream(
                userAgent,
                festivalId,
                pref.getUserId(),
                null,
                platform,
                pref.getMaxFileNameLength(260),
                utmData.getSource(),
                utmData.getMedium(),
                utmData.getCampaign(),
                callingActivity
        );
        apiCall.enqueue(new LoggingCallback(TAG));
    }

    // submit a new comment for a given event id
    // if the event id is > 0, the comment will be under the event's activities, otherwise it will
    // post under the MyActivityFeed
    public void postComment(String comment, String imageUrl, int eventId, ApiCallback callback) {
        JsonObject paramObject = new JsonObject();

        if (comment != null && comment.length() > 0) {
            paramObject.addProperty("message", comment);
        }

        if (imageUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", imageUrl);
            // The media type depends on where the post lands: FanPhoto for an event, UserPhoto for
            // the user's own feed.
            media.addProperty("type", eventId > 0 ? "FanPhoto" : "UserPhoto");
            paramObject.add("media", media);
        }

        Bundle bundle = new Bundle();
        // Example: eventId 9 adds "artist_event_id":9 and the list name "event_9_activities". An
        // eventId of 0 targets "my_activity_feed".
        if (eventId > 0) {
            paramObject.addProperty("artist_event_id", eventId);
            bundle.putString("list_name", String.format("event_%s_activities", eventId));
        } else {
            bundle.putString("list_name", "my_activity_feed");
        }
        bundle.putBoolean("temp", true);

        Log2.logTrace("post comment body", paramObject);
        Call apiCall = getApi().makePost(paramObject);

        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logTrace("post comment, url", apiCall.request().url());
    }

    public void getCloud(boolean clearList, ApiCallback callback) {
        // Requests up to 2000 items, with no type filter or max-id cursor, anchored at the current
        // time with its zone.
        int maxVideoReturned = 2000;
        String bitTypes = null;
        String maxId = null;
        String bitTime = AppUtils.formatIsoDateTimeWithZone(System.currentTimeMillis());

        Call apiCall = getApi().getCloud(maxVideoReturned, bitTypes, maxId, bitTime);
        Bundle bundle = new Bundle();
        // clear_list lets the response handler know whether to replace the list or append to it.
        bundle.putBoolean("clear_list", clearList);
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    public void getUsersWhoLikeActivity(int activityId, ApiCallback callback) {
        Call apiCall = getApi().getUsersWhoLikeActivity(activityId);
        apiCall.enqueue(callback);
        Log2.logTrace("Get users who liked activities url", apiCall.request().url());
    }

    public void getRecommendedEvents(boolean clearList, ApiCallback callback) {
        // A refresh starts from cursor 0. Otherwise it continues from the stored recommended max
        // id.
        int recommendedMaxId = clearList ? 0 : preferences.getMediaStore().getRecommendedMaxId();
        String recommendedType = "recommended";
        String bitTime = AppUtils.formatIsoDateTimeWithZone(System.currentTimeMillis());
        // Fetches 50 recommendations around the stored location and radius, which are sent as
        // strings.
        Call apiCall = getApi().getRecommendedEvents(
                recommendedMaxId,
                50,
                recommendedType,
                String.valueOf(preferences.getLatitude()),
                String.valueOf(preferences.getLongitude()),
                String.valueOf(preferences.getRadiusOrDefault()),
                bitTime);
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_list", clearList);
        apiCall.enqueue(new ApiResponseCallback(appContext, bundle, callback));
        Log2.logWarning(TAG, "Get Recommended Events", apiCall.request().url());
    }

    // This is for sendInviteEmails
    public void sendInviteEmails(ArrayList<User> emails, ApiCallback callback) {
        Log2.logTrace("Emails to track", emails);
        // send request if there are emails
        if (!emails.isEmpty()) {
            String inviteUrl = "https://app.showfinder.example/invite_friends";
            Log2.logTrace("sending invite emails", inviteUrl);
            JsonArray emailsJsonArray = new JsonArray();
            for (User user : emails) {
                // Invalid addresses are skipped. If all of them are invalid, the request is still
                // sent with an empty emails array.
                if (AppUtils.isValidEmail(user.getEmail())) {
                    JsonObject emailJson = new JsonObject();
                    emailJson.addProperty("name", user.getFullName());
                    emailJson.addProperty("email", user.getEmail());
                    emailsJsonArray.add(emailJson);
                }
            }

            JsonObject params = new JsonObject();

            Credentials credentials = Credentials.getCurrent();
            // Invalid credentials add no identity fields. Facebook credentials send facebook_uid
            // and access_token. Any other credentials send email and device_id, taken from
            // getId() and getToken().
            if (!credentials.isInvalid()) {
                if (credentials.isFacebookAuth()) {
                    params.addProperty("facebook_uid", credentials.getId());
                    params.addProperty("access_token", credentials.getToken());
                } else {
                    params.addProperty("email", credentials.getId());
                    params.addProperty("device_id", credentials.getToken());
                }
            }
            params.add("emails", emailsJsonArray);

            // only the invited emails are logged, the params also carry credentials
            Log2.logWarning(TAG, "Invite REQUEST PARAMS ----------> ", emailsJsonArray.toString());
            Call apiCall = getApi().sendInviteEmails(inviteUrl, params);
            apiCall.enqueue(callback);
        } else {
            Log2.logTrace("Showfinder skipped invite", "no emails were sent");
        }
    }

    public void getConnections(ApiCallback callback) {
        // A stored time of 0 or less sends a null date, so no lower time bound is given.
        long lastConnectionTime = preferences.getMediaStore().getLastConnectionTime();

        String lastConnectionDate = null;

        if (lastConnectionTime > 0) {
            lastConnectionDate = AppUtils.formatIsoDateTime(lastConnectionTime);
        }

        Call apiCall = getApi().getConnections(lastConnectionDate, true);
        apiCall.enqueue(new ApiResponseCallback(appContext, callback));
        Log2.logWarning(TAG, apiCall.request().url());
    }

    public void postWatchedTrailer(int eventId, int videoId, ApiCallback callback) {
        JsonObject paramObject = new JsonObject();
        // The body is {"tour_trailer_media_id": videoId}, posted under the event id path.
        paramObject.addProperty("tour_trailer_media_id", videoId);
        Call apiCall = getApi().postWatchedTrailer(eventId, paramObject);
        apiCall.enqueue(callback);
        Log2.logTrace("watch trailer url", apiCall.request().url());
    }

    /**
     * Sends the body as a URL-encoded JSON query parameter on a tracking pixel URL. Example:
     * {"a":1} becomes "&param=%7B%22a%22%3A1%7D".
     */
    public void sendPixel(JsonObject postBody) {
        String baseUrl = "https://px1.showfinder.example/clear.gif?property=user_log";
        Log2.logWarning(TAG, "about to call pixel tracker for", baseUrl);
        String endUrl = "";
        try {
            endUrl = "&param=" + URLEncoder.encode(postBody.toString(), "UTF-8");
        } catch (Exception e1) {
            // If encoding fails, endUrl stays empty and the pixel is requested with only the base
            // URL.
            Log2.reportException(e1);
        }
        // The outcome is only logged; nothing is reported back to the caller.
        getApi().pixel(baseUrl + endUrl).enqueue(new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
                Log2.logWarning(TAG, "pixel fail", call.request().url());
                Log2.logWarning(TAG, "pixel fail", error.getThrowable().toString());
            }

            @Override
            public void onSuccess(Call call, Response response) {
                Log2.logWarning(TAG, "pixel success", call.request().url());
            }
        });

    }

    public Single resendVerificationEmail(String email) {
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        // Response handling is composed first, then schedulers, so the subscriber gets handled
        // results on the scheduled threads.
        return getApi().resendVerificationEmailRxV3(params).compose(ApiTransformers.handleResponse(appContext, null))
                .compose(RxSchedulers.applySchedulers());
    }

    public void getMe(ApiCallback callback) {
        // Full profile fetch, processed by ApiResponseCallback before the caller's callback.
        getApi().getMeV3().enqueue(new ApiResponseCallback(appContext, callback));
    }

    public Single getMeRx() {
        return getApi().getMeRxV3().compose(ApiTransformers.handleResponse(appContext, null));
    }

    /**
     * Returned without being enqueued; the caller runs it.
     */
    public Call addPasskey(JsonObject params) {
        return getApi().addPasskey(params);
    }

    /**
     * Blocking call, to be made off the main thread. It returns true only for a 2xx response, and
     * network failures propagate as IOException.
     */
    public boolean cancelAccount(String reason, String otherReason) throws IOException {
        JsonObject params = new JsonObject();
        params.addProperty("reason", reason);
        params.addProperty("other_reason", otherReason);
        Response response = getApi().userCancelAccount(params).execute();
        return response.isSuccessful();
    }


}
