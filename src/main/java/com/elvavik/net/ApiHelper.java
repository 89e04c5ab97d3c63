/*
 * Builds and sends the app's HTTP requests: to its own REST API (both the unversioned root and the
 * "v2.1" path), to music services (Spotify, Last.fm, Pandora, SoundCloud), to the Facebook Graph
 * API, to a link shortener, to a helpdesk and to a tracking pixel. Each public method builds a
 * URL, often adding query parameters read from the Preferences singleton, and sometimes a Gson
 * JsonObject body. It then creates a new requester typed to the expected response and passes it
 * the shared VolleyContext and the caller's listener, so results reach the caller only through
 * that listener. Every profile and account change goes through makeMeUpdateRequest, which adds
 * device fields and sends a PATCH to "me". The paged event lists keep their offsets in
 * Preferences; this class only reads those offsets or resets them to zero.
 */
package com.elvavik.net;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.elvavik.constant.Constants;
import com.elvavik.net.gson.GsonFactory;
import com.elvavik.object.AbsCreateUser;
import com.elvavik.object.ActivityLikesResponse;
import com.elvavik.object.AllLocalEventsResponse;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.ArtistTrackersResponse;
import com.elvavik.object.AttendeesResponse;
import com.elvavik.object.ElvavikConfig;
import com.elvavik.object.CloudResponse;
import com.elvavik.object.CreateEmailUser;
import com.elvavik.object.CreateFacebookUser;
import com.elvavik.object.DeeplinkExchangeResponse;
import com.elvavik.object.Event;
import com.elvavik.object.EventActivityFeedResponse;
import com.elvavik.object.EventStub;
import com.elvavik.object.FacebookFriendsUsingBitResponse;
import com.elvavik.object.FriendsEventsResponse;
import com.elvavik.object.GetConnectionsResponse;
import com.elvavik.object.GetMyActivityFeedResponse;
import com.elvavik.object.GetMyRsvpsResponse;
import com.elvavik.object.GetUsersActivityResponse;
import com.elvavik.object.HelpdeskCase;
import com.elvavik.object.HelpdeskHelper;
import com.elvavik.object.JustAnnouncedEventsResponse;
import com.elvavik.object.ManageArtistsResponse;
import com.elvavik.object.Me;
import com.elvavik.object.MeProfile;
import com.elvavik.object.NotificationsResponse;
import com.elvavik.object.PopularEventsResponse;
import com.elvavik.object.RecommendedArtistsResponse;
import com.elvavik.object.RecommendedEventsResponse;
import com.elvavik.object.SearchResponse;
import com.elvavik.object.TrackedArtistsResponse;
import com.elvavik.object.User;
import com.elvavik.object.UsersMatchingResponse;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.CryptoClass;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no request state beyond the VolleyContext. Each call builds its own requester, so one
 * ApiHelper can issue any number of requests, and they do not interfere through this class.
 */
public class ApiHelper {

    public static final String CURRENT_API_VERSION_NUMBER = "/v2.1/";
    /**
     * The unversioned root is used for user creation, verification resends, invites and the
     * Facebook upgrade. The versioned base, which ends in "/v2.1/", serves every other call to the
     * app's own API. Both end in a slash, so callers append paths without a leading slash.
     */
    public static final String ELVAVIK_API_URL_V1 = "https://app.elvavik.com/";
    public static final String ELVAVIK_API_URL = "https://app.elvavik.com/v2.1/";
    /**
     * Sent as the "template" property in createUser, resendVerificationEmail and
     * upgradeToFacebookUser.
     */
    private static final String TEMPLATE_VERSION = "v2";

    public static final String SPOTIFY_USER_INFO = "https://api.spotify.com/v1/me/";
    /**
     * The %s placeholders in these Spotify token URLs take the authorization code or refresh token
     * through String.format, unencoded. The value must already be safe to put in a query string.
     */
    public static final String SPOTIFY_GET_REFRESH_TOKEN = "https://sdk.elvavik.com/spotify/swap.php?code=%s";
    public static final String SPOTIFY_GET_ACCESS_TOKEN = "https://sdk.elvavik.com/spotify/refresh.php?refresh_token=%s";
    /**
     * Each page of followed artists holds at most 50 entries. The "after" variant adds the cursor
     * returned with the previous page, and getSpotifyTrackedArtists picks between the two
     * variants.
     */
    public static final String SPOTIFY_GET_ARTISTS = "https://api.spotify.com/v1/me/following?limit=50&type=artist";
    public static final String SPOTIFY_GET_ARTISTS_AFTER = "https://api.spotify.com/v1/me/following?limit=50&type=artist&after=%s";
    /**
     * The first %s takes the Last.fm username. In the top-artists URL a second %s takes the result
     * limit, so the format call must pass the arguments in that order.
     */
    public static final String LASTFM_USER_AUTH_URL = "http://ws.audioscrobbler.com/2.0/?method=user.getInfo&user=%s&api_key=YOUR_LASTFM_API_KEY&format=json";
    public static final String LASTFM_TOP_ARTISTS = "http://ws.audioscrobbler.com/2.0/?method=user.gettopartists&user=%s&limit=%s&api_key=YOUR_LASTFM_API_KEY&format=json";
    /**
     * Only the user id is filled in by String.format. The access token is added after formatting,
     * so the same format call, without the token, can be logged.
     */
    public static final String FACEBOOK_GRAPH_GET_FRIENDS_USING_BIT = "https://graph.facebook.com/v2.4/%s/friends?limit=1000&offset=0&access_token="; // need to add access at api call time
    public static final String PANDORA_BASE_URL = "https://tuner.pandora.com/services/json/";
    public static final String SOUNDCLOUD_BASE_URL = "https://api.soundcloud.com/";
    /**
     * The %s takes the long URL to shorten, inserted as given by getBitlyUrl.
     */
    public static final String BITLY_URL = "http://api.bit.ly/v3/shorten?login=elvavik&apiKey=YOUR_BITLY_API_KEY&longUrl=%s&format=json&domain=bnds.in";

    /**
     * Base of the tracking pixel; pixel() adds a fixed "property" and the encoded JSON payload as
     * query parameters.
     */
    private static final String BIT_PIXEL_BASE_URL = "http://px1.elvavik.com/clear.gif";

    /**
     * Shared by every requester this class creates. makeMeUpdateRequest also uses its Context to
     * read the package version and the current locale.
     */
    private VolleyContext mVolleyContext;

    public ApiHelper(VolleyContext volleyContext) {
        mVolleyContext = volleyContext;
    }

    /*
        USER
    */

    // create new user
    public void createUser(AbsCreateUser meCreate, VolleyRequestListener<Me> uiListener) {
        // The new user is posted to the unversioned root. The body is the AbsCreateUser object
        // serialized by the app's Gson factory, so field names follow that factory's naming rules.
        String url = ELVAVIK_API_URL_V1 + "users/";
        Print.log("create user url", url);

        // convert to GsonObject
        JsonObject requestParams = GsonFactory.createElvavikGsonObject().toJsonTree(meCreate).getAsJsonObject();
        // add request-only properties
        requestParams.addProperty("template", TEMPLATE_VERSION);
        // "template" and "mobile" are added after serialization because they are not fields of
        // AbsCreateUser. They go only into this request's body.
        requestParams.addProperty("mobile", true);

        BitVolleyRequester<Me> requester = new BitVolleyRequester<Me>(mVolleyContext, Me.class);
        Print.log("create user params", requestParams);
        requester.makePostRequest(mVolleyContext, url, requestParams, uiListener);
    }

    /**
     * oldCredentials is final because the anonymous requester below captures it.
     */
    public void checkOldCredentials(final Credentials oldCredentials, VolleyRequestListener<Me> uiListener) {
        String url = ELVAVIK_API_URL + "me";
        Print.log("check old creds url", url);
        // The anonymous subclass replaces the requester's authorization value, so this GET of "me"
        // authenticates with the credentials passed in instead of the requester's default value.
        BitVolleyRequester<Me> requester = new BitVolleyRequester<Me>(mVolleyContext, Me.class) {
            @Override
            protected String getAuthorizationValue(final String url) {
                // The three credential parts are joined in a fixed order. For example, token "t1",
                // auth-method JSON name "m" and login "u1" give "Token token=t1, auth_method=m,
                // auth_login=u1".
                return String.format("Token token=%s, auth_method=%s, auth_login=%s",
                        oldCredentials.getAuthToken(), oldCredentials.getAuthMethod().getJsonName(), oldCredentials.getAuthId());
            }
        };
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    // resend the verification email of an already created user
    public void resendVerificationEmail(CreateEmailUser createEmailUser, VolleyRequestListener<Me> uiListener) {
        // The email goes into the URL path as given, without encoding. The body carries only the
        // device id and the template version, not the rest of createEmailUser.
        String url = ELVAVIK_API_URL_V1 + "users/" + createEmailUser.getEmail() + "/resend_verification_email";
        Print.log("resend verification url", url);

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("device_id", createEmailUser.getDeviceId());
        requestParams.addProperty("template", TEMPLATE_VERSION);

        BitVolleyRequester<Me> requester = new BitVolleyRequester<Me>(mVolleyContext, Me.class);
        requester.makePostRequest(mVolleyContext, url, requestParams, uiListener, false, Bundle.EMPTY);
    }

    public void getConnections(VolleyRequestListener<GetConnectionsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "me/connections";
        // A stored timestamp above zero adds a "modified_since" filter, so the server is asked
        // only for connections changed since then. Zero or less requests the full list.
        long connectionsUpdatedAt = Preferences.getInstance().getListData().getConnectionsUpdatedAt();
        if (connectionsUpdatedAt > 0) {
            String formattedDate = HelpBot.timestampToDatetimeWithTimezone(connectionsUpdatedAt);
            url += "?modified_since=" + formattedDate;
        }
        Print.log("connections url", url);
        BitVolleyRequester<GetConnectionsResponse> requester = new BitVolleyRequester<GetConnectionsResponse>(mVolleyContext, GetConnectionsResponse.class);
        requester.makeLargeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getCloud(VolleyRequestListener<CloudResponse> listener) {
        // The limit parameter already opens the query string with "?". addDateFilter relies on
        // that, because it always joins its parameters with "&".
        String url = ELVAVIK_API_URL + "me/cloud?limit=" + "1000";
        url = addDateFilter(url);
        Print.log("cloud url", url);

        BitVolleyRequester<CloudResponse> requester = new BitVolleyRequester<CloudResponse>(mVolleyContext, CloudResponse.class);
        requester.makeLargeGetRequest(mVolleyContext, url, listener);
    }

    /*
        PAGES
     */

    public void getArtist(int artistId, VolleyRequestListener<Artist> uiListener) {
        // Delegates with Bundle.EMPTY as extras; getEvent below does the same.
        getArtist(artistId, Bundle.EMPTY, uiListener);
    }

    public void getArtist(int artistId, Bundle extras, VolleyRequestListener<Artist> uiListener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId;
        Print.log("get artist url", url);
        BitVolleyRequester<Artist> volleyRequester = new BitVolleyRequester<>(mVolleyContext, Artist.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, extras);
    }

    public void getEvent(int eventId, VolleyRequestListener<Event> uiListener) {
        getEvent(eventId, Bundle.EMPTY, uiListener);
    }

    public void getEvent(int eventId, Bundle extras, VolleyRequestListener<Event> uiListener) {
        String url = ELVAVIK_API_URL + "events/" + eventId;
        Print.log("get event url", url);
        BitVolleyRequester<Event> volleyRequester = new BitVolleyRequester<>(mVolleyContext, Event.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, extras);
    }

    /*
        LISTS
     */

    public void getTrackedArtists(VolleyRequestListener<TrackedArtistsResponse> uiListener) {
        // The whole tracked list is fetched in one request of up to 5000 entries, with no offset
        // or paging.
        String url = ELVAVIK_API_URL + "me/tracked_artists?limit=" + "5000";
        Print.log("tracked artists url", url);
        BitVolleyRequester<TrackedArtistsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, TrackedArtistsResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getActivities(String beforeStreamId, String afterStreamId, int requestTask, VolleyRequestListener<GetMyActivityFeedResponse> uiListener) {
        String url = ELVAVIK_API_URL + "me/activities?limit=" + "50";
        // The null stream ids are skipped, so with neither id this fetches the newest 50 items.
        url = addBeforeAfterStreamIds(url, beforeStreamId, afterStreamId);
        Print.log("get activities url", url);
        Bundle extras = new Bundle();
        // requestTask travels with the request in its extras bundle under "activity_feed_task".
        // The same listener can then handle several kinds of feed load.
        extras.putInt("activity_feed_task", requestTask);
        BitVolleyRequester<GetMyActivityFeedResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, GetMyActivityFeedResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, extras);
    }

    public void getMyRsvps(VolleyRequestListener<GetMyRsvpsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "me/rsvps/upcoming";
        Print.log("get my rsvps url", url);
        BitVolleyRequester<GetMyRsvpsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, GetMyRsvpsResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * When clearList is true, the stored offset is reset to 0 and no offset parameter is sent.
     * When it is false, the stored offset is added, so a stored 50 gives
     * "events/all?limit=50&offset=50", followed by any date-filter parameters.
     */
    public void getAllLocalEvents(boolean clearList, VolleyRequestListener<AllLocalEventsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/all?limit=" + "50";

        // add offset to the url and bundle
        if (!clearList) {
            url += "&offset=" + Preferences.getInstance().getListData().getAllConcertsOffset();
        } else {
            Preferences.getInstance().getListData().setAllConcertsOffset(0);
        }
        url = addDateFilter(url);

        Print.log("get all local events", url);

        Bundle bundle = new Bundle();
        // "clear_list" is passed in the extras so whoever receives the response can tell a fresh
        // load from a next-page load.
        bundle.putBoolean("clear_list", clearList);

        BitVolleyRequester<AllLocalEventsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, AllLocalEventsResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener, bundle);
    }

    /**
     * Follows the same offset and reset rules as getAllLocalEvents, using the recommended-events
     * offset in Preferences.
     */
    public void getRecommendedEvents(boolean clearList, VolleyRequestListener<RecommendedEventsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/recommended?limit=50";

        // add offset to the url and bundle
        if (!clearList) {
            url += "&offset=" + Preferences.getInstance().getListData().getRecommendedOffset();
        } else {
            Preferences.getInstance().getListData().setRecommendedOffset(0);
        }
        url = addDateFilter(url);

        Print.log("get recommended events", url);
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_list", clearList);
        BitVolleyRequester<RecommendedEventsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, RecommendedEventsResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener, bundle);
    }

    /**
     * Follows the same rules, using the friends offset; the reset calls setFriendsEventsOffset.
     * Unlike the all-events and recommended lists, this list and the popular list use
     * makeGetRequest rather than makeLargeGetRequest.
     */
    public void getFriendEvents(boolean clearList, VolleyRequestListener<FriendsEventsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/friends?limit=50";

        // add offset to the url and bundle if we're not clearing the list
        if (!clearList) {
            url += "&offset=" + Preferences.getInstance().getListData().getFriendsOffset();
        } else {
            Preferences.getInstance().getListData().setFriendsEventsOffset(0);
        }
        url = addDateFilter(url);

        Print.log("get all friend events", url);
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_list", clearList);

        BitVolleyRequester<FriendsEventsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, FriendsEventsResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, bundle);
    }

    /**
     * Follows the same offset and reset rules, using the popular-events offset and the plain
     * makeGetRequest.
     */
    public void getPopularEvents(boolean clearList, VolleyRequestListener<PopularEventsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/popular?limit=50";

        // add offset to the url and bundle if we're not clearing the list
        if (!clearList) {
            url += "&offset=" + Preferences.getInstance().getListData().getPopularOffset();
        } else {
            Preferences.getInstance().getListData().setPopularOffset(0);
        }
        url = addDateFilter(url);

        Print.log("get popular events", url);

        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_list", clearList);
        BitVolleyRequester<PopularEventsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, PopularEventsResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, bundle);
    }

    /**
     * Follows the same rules, using the just-announced offset and makeLargeGetRequest.
     */
    public void getNewEvents(boolean clearList, VolleyRequestListener<JustAnnouncedEventsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/just_announced?limit=50";

        // add offset to the url and bundle if we aren't clearing the list
        if (!clearList) {
            url += "&offset=" + Preferences.getInstance().getListData().getNewOffset();
        } else {
            Preferences.getInstance().getListData().setNewOffset(0);
        }
        url = addDateFilter(url);

        Print.log("get just announced events", url);
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_list", clearList);
        BitVolleyRequester<JustAnnouncedEventsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, JustAnnouncedEventsResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener, bundle);
    }

    /**
     * Each bound is added only when its stored value is above zero, and the two bounds are
     * independent, so a start with no end is allowed. Both are converted to a datetime and
     * formatted with Constants.DATE_FORMAT_DATE_FILTER. Both are joined with "&", so the incoming
     * URL must already contain a "?".
     */
    private String addDateFilter(String url) {
        long dateFilterStart = Preferences.getInstance().getDateFilterStart();
        long dateFilterEnd = Preferences.getInstance().getDateFilterEnd();
        if (dateFilterStart > 0) {
            String formattedStartTime = HelpBot.formatDatetime(HelpBot.timestampToDatetime(dateFilterStart), Constants.DATE_FORMAT_DATE_FILTER);
            url += "&start_date=" + formattedStartTime;
        }
        if (dateFilterEnd > 0) {
            String formattedEndTime = HelpBot.formatDatetime(HelpBot.timestampToDatetime(dateFilterEnd), Constants.DATE_FORMAT_DATE_FILTER);
            url += "&end_date=" + formattedEndTime;
        }
        return url;
    }

    /*
        UPDATES
     */

    public void updateRsvpStatus(int eventId, int statusInt, VolleyRequestListener<JsonObject> uiListener) {
        // Maps the numeric RSVP status to the API's word: 1 becomes "attending", 2 "maybe" and 4
        // "declined". Any other value, 3 included, throws NullPointerException before a request is
        // built.
        String statusString;
        switch (statusInt) {
            case 1:
                statusString = "attending";
                break;
            case 2:
                statusString = "maybe";
                break;
            case 4:
                statusString = "declined";
                break;
            default:
                throw new NullPointerException("missing status");
        }

        updateRsvpStatus(eventId, statusString, uiListener);
    }

    /**
     * The status word is sent as given; this overload does not check it against the three values
     * that the int overload produces.
     */
    public void updateRsvpStatus(int eventId, String statusString, VolleyRequestListener<JsonObject> uiListener) {
        String url = ELVAVIK_API_URL + "events/" + eventId + "/rsvp";
        Print.log("update rsvp status url", url);

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("status", statusString);

        // The stored sharing preferences decide which services are named: Facebook when RSVP
        // sharing is on, Twitter when RSVP-to-Twitter sharing is on.
        ArrayList<String> services = new ArrayList<>();
        if (Preferences.getInstance().getSharing().shouldShareRsvps()) {
            services.add("facebook");
        }
        if (Preferences.getInstance().getSharing().shouldShareRsvpsToTwitter()) {
            services.add("twitter");
        }
        // When both preferences are off, the "sharing" property is left out rather than sent
        // empty. When either is on, the list is turned into one string by
        // HelpBot.printArrayListAsString.
        if (services.size() > 0) {
            String serviceString = HelpBot.printArrayListAsString(services);
            requestParams.addProperty("sharing", serviceString);
        }

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, requestParams, uiListener, true, Bundle.EMPTY);
    }

    /**
     * A status of 1 posts to ".../track" and 3 posts to ".../untrack". Any other value throws
     * UnsupportedOperationException before a request is made. The POST carries no body.
     */
    public void updateTrackingStatus(int artistId, int status, VolleyRequestListener uiListener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId;
        if (status != 1 && status != 3) {
            throw new UnsupportedOperationException("Invalid tracking status");
        }
        if (status == 1) {
            url += "/track";
        } else {
            url += "/untrack";
        }

        JsonObjectVolleyRequester volleyRequester = new JsonObjectVolleyRequester(mVolleyContext);
        volleyRequester.makePostRequest(mVolleyContext, url, null, uiListener);
    }

    public void getLastFmUserName(String username, VolleyRequestListener uiListener) {
        // The username is inserted into the query unencoded.
        String url = String.format(LASTFM_USER_AUTH_URL, username);
        Print.log("get lastFm user", url);
        JsonObjectVolleyRequester volleyRequester = new JsonObjectVolleyRequester(mVolleyContext);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getLastFmTopArtists(VolleyRequestListener<JsonObject> uiListener) {
        // The username comes from the synced Last.fm account in Preferences, so one must be stored
        // before this call. The limit comes from Constants.
        String url = String.format(LASTFM_TOP_ARTISTS, Preferences.getInstance().getSyncedAccounts().getLastFm().getUsername(), Constants.LASTFM_GET_ARTIST_LIMIT);
        Print.log("get lastFm top artists", url);
        JsonObjectVolleyRequester volleyRequester = new JsonObjectVolleyRequester(mVolleyContext);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /*
        ACTIVITIES
     */

    public void getUserActivity(int userId, String beforeStreamId, String afterStreamId, VolleyRequestListener<GetUsersActivityResponse> uiListener) {
        // Pages through one user's activity 50 items at a time, using the same stream-id cursors
        // as the caller's own feed.
        String url = ELVAVIK_API_URL + "users/" + userId + "/activities?limit=" + "50";

        // add before and after stream ids if they are available
        url = addBeforeAfterStreamIds(url, beforeStreamId, afterStreamId);

        Print.log("get user activity url", url);
        BitVolleyRequester<GetUsersActivityResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, GetUsersActivityResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * Adds "before_stream_id" and/or "after_stream_id", skipping any that are null; both may be
     * present. For example, "me/activities?limit=50" with before id "a1" becomes
     * "me/activities?limit=50&before_stream_id=a1".
     */
    private String addBeforeAfterStreamIds(String previousUrl, String beforeStreamId, String afterStreamId) {
        String url = previousUrl;

        if (beforeStreamId != null) {
            url = addParamSeparator(url);
            url += "before_stream_id=" + beforeStreamId;
        }

        if (afterStreamId != null) {
            url = addParamSeparator(url);
            url += "after_stream_id=" + afterStreamId;
        }

        return url;
    }

    /**
     * Chooses "?" when the URL has no query yet and "&" otherwise. It tests for "?" anywhere in
     * the string, so a "?" already in the path also counts as a query start.
     */
    private String addParamSeparator(String url) {
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
        return url;
    }

    /*
        SYNCED ACCOUNTS API REQUESTS
     */

    public void getSpotifyRefreshToken(String code, VolleyRequestListener<JsonObject> uiListener) {
        // Swaps a Spotify authorization code for a refresh token through the app's own exchange
        // endpoint. The raw JSON reply is handed to the listener.
        String url = String.format(SPOTIFY_GET_REFRESH_TOKEN, code);
        Print.log("Making Spotify Access Token Request", url);

        JsonObjectVolleyRequester volleyRequester = new JsonObjectVolleyRequester(mVolleyContext);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * Uses the stored refresh token to get a new access token from the same exchange service.
     */
    public void getSpotifyAccessToken(String spotifyRefreshToken, VolleyRequestListener<JsonObject> uiListener) {
        String url = String.format(SPOTIFY_GET_ACCESS_TOKEN, spotifyRefreshToken);
        Print.log("Making Spotify Access Token Request", url);

        JsonObjectVolleyRequester volleyRequester = new JsonObjectVolleyRequester(mVolleyContext);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getSpotifyUserInfo(String spotifyAccessToken, VolleyRequestListener<JsonObject> uiListener) {
        String url = ApiHelper.SPOTIFY_USER_INFO;
        Print.log("Making Spotify User Info Request", url);

        // This requester is built with the access token, unlike the plain JSON requester used by
        // the two token calls above.
        SpotifyJsonVolleyRequester volleyRequester = new SpotifyJsonVolleyRequester(mVolleyContext, spotifyAccessToken);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getSpotifyTrackedArtists(String spotifyAccessToken, VolleyRequestListener<JsonObject> uiListener) {
        getSpotifyTrackedArtists(spotifyAccessToken, null, uiListener);
    }

    /**
     * A null cursor requests the first page of followed artists. Any other value is passed to the
     * "after" URL, so each later page needs the cursor from the page before it.
     */
    public void getSpotifyTrackedArtists(String spotifyAccessToken, String cursor, VolleyRequestListener<JsonObject> uiListener) {
        String url;
        if (cursor != null) {
            url = String.format(SPOTIFY_GET_ARTISTS_AFTER, cursor);
        } else {
            url = SPOTIFY_GET_ARTISTS;
        }
        Print.log("Making Spotify Tracked Artists Request", url);

        SpotifyJsonVolleyRequester volleyRequester = new SpotifyJsonVolleyRequester(mVolleyContext, spotifyAccessToken);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getFacebookFriendsUsingBit(VolleyRequestListener<FacebookFriendsUsingBitResponse> uiListener) {
        // The user id and the access token come from the stored credentials, so this only works
        // when those credentials are Facebook ones.
        String url = String.format(FACEBOOK_GRAPH_GET_FRIENDS_USING_BIT, Preferences.getInstance().getCredentials().getAuthId());
        url += Preferences.getInstance().getCredentials().getAuthToken();
        // the access token is left out of the log
        Print.log("get facebook friends with bit", String.format(FACEBOOK_GRAPH_GET_FRIENDS_USING_BIT, Preferences.getInstance().getCredentials().getAuthId()));

        // The Graph API reply is parsed with GsonVolleyRequester into
        // FacebookFriendsUsingBitResponse, rather than with the BitVolleyRequester used for the
        // app's own API.
        GsonVolleyRequester<FacebookFriendsUsingBitResponse> volleyRequester = new GsonVolleyRequester<>(mVolleyContext, FacebookFriendsUsingBitResponse.class);
        volleyRequester.makeLargeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * Sends the Facebook friend ids and email contacts in one large POST, and the server answers
     * with matching users. Neither list may be null, because the enhanced for loops would throw on
     * null.
     */
    public void getBitIdsForFacebookAndEmailUsers(ArrayList<String> facebookFriendUids, ArrayList<String> emailContacts, VolleyRequestListener<UsersMatchingResponse> uiListener) {
        String url = ELVAVIK_API_URL + "users/matching";
        Print.log("getting bit ids for facebook and email friends", url);

        // build arrays
        JsonArray emailsArray = new JsonArray();
        // Only emails that pass HelpBot.isValidEmail are sent. Facebook ids are sent as they come.
        for (String email : emailContacts) {
            if (HelpBot.isValidEmail(email)) {
                JsonElement element = new JsonPrimitive(email);
                emailsArray.add(element);
            }
        }
        JsonArray uidsArray = new JsonArray();
        for (String uid : facebookFriendUids) {
            JsonElement element = new JsonPrimitive(uid);
            uidsArray.add(element);
        }

        // Both arrays are always present in the body, even when empty.
        JsonObject requestParams = new JsonObject();
        requestParams.add("emails", emailsArray);
        requestParams.add("facebook_uids", uidsArray);

        BitVolleyRequester<UsersMatchingResponse> requester = new BitVolleyRequester<UsersMatchingResponse>(mVolleyContext, UsersMatchingResponse.class);
        requester.makeLargePostRequest(mVolleyContext, url, requestParams, uiListener, false, Bundle.EMPTY);
    }

    /**
     * Either list may be null and is then treated as empty. Both "track_ids" and "untrack_ids" are
     * always sent, so a call with two nulls PATCHes two empty arrays.
     */
    public void manageFriends(ArrayList<Integer> userIdsToTrack, @Nullable ArrayList<Integer> userIdsToUntrack, VolleyRequestListener uiListener) {
        String url = ELVAVIK_API_URL + "me/friends/manage";
        Print.log("track friends api request", url);

        JsonObject requestParams = new JsonObject();
        JsonArray trackIds = new JsonArray();
        JsonArray untrackIds = new JsonArray();

        if (userIdsToTrack != null) {
            for (int id : userIdsToTrack) {
                trackIds.add(new JsonPrimitive(id));
            }
        }
        if (userIdsToUntrack != null) {
            for (int id : userIdsToUntrack) {
                untrackIds.add(new JsonPrimitive(id));
            }
        }

        requestParams.add("track_ids", trackIds);
        requestParams.add("untrack_ids", untrackIds);

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePatchRequest(mVolleyContext, url, requestParams, uiListener, true);
    }

    public void sendInviteEmails(ArrayList<User> emailFriendsToTrack, VolleyRequestListener uiListener) {
        Print.log("Emails to track", emailFriendsToTrack);

        // return response if there are no emails
        if (emailFriendsToTrack.isEmpty()) {
            Print.log("BIT skipped invite", "no emails were sent");
            uiListener.onResponse("No invites were sent");
            return;
        }

        String url = ApiHelper.ELVAVIK_API_URL_V1 + "invite_friends";
        Print.log("sending invite emails", url);

        // use gson to create a json array
        JsonArray emailArray = new JsonArray();
        // Friends whose email fails validation are dropped. If all of them fail, the request is
        // still sent, with an empty "emails" array.
        for (User friend : emailFriendsToTrack) {
            if (HelpBot.isValidEmail(friend.getEmail())) {
                JsonObject friendObject = new JsonObject();
                friendObject.addProperty("name", friend.getFullName());
                friendObject.addProperty("email", friend.getEmail());
                emailArray.add(friendObject);
            }
        }

        // create request params
        JsonObject requestParams = new JsonObject();

        // identify the sender by facebook or email credentials
        Credentials currentCredentials = Preferences.getInstance().getCredentials();
        // The sender is identified by a different pair of fields for each login type. Facebook
        // users send their uid and access token. Other users send the stored auth id as "email"
        // and the stored auth token as "device_id".
        if (currentCredentials.isFacebookUser()) {
            requestParams.addProperty("facebook_uid", Preferences.getInstance().getCredentials().getAuthId());
            requestParams.addProperty("access_token", Preferences.getInstance().getCredentials().getAuthToken());
        } else {
            requestParams.addProperty("email", Preferences.getInstance().getCredentials().getAuthId());
            requestParams.addProperty("device_id", Preferences.getInstance().getCredentials().getAuthToken());
        }

        requestParams.add("emails", emailArray);

        // the credentials are left out of the log
        Print.log("Invite REQUEST PARAMS ----------> ", emailArray.toString());

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, requestParams, uiListener);
    }

    public void getRecommendedArtists(VolleyRequestListener<RecommendedArtistsResponse> uiListener, int offset) {
        String url = ELVAVIK_API_URL + "artists/recommended?limit=50";
        // The caller supplies the offset directly; recommended artists keep no offset in
        // Preferences.
        url += "&offset=" + offset;
        Print.log("recommended artists url", url);
        BitVolleyRequester<RecommendedArtistsResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, RecommendedArtistsResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void search(String query, VolleyRequestListener<SearchResponse> uiListener) {
        String url;
        try {
            // The query is URL-encoded as UTF-8. Java always supports UTF-8, so the catch branch
            // cannot run in practice; if it did, the method would return without calling the
            // listener.
            url = ELVAVIK_API_URL + "search?query=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Print.exception(e);
            return;
        }
        Print.log("search url", url);
        BitVolleyRequester<SearchResponse> requester = new BitVolleyRequester<>(mVolleyContext, SearchResponse.class);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void manageArtists(ArrayList<Integer> tracks, ArrayList<Integer> untracks, VolleyRequestListener<ManageArtistsResponse> uiListener) {
        String url = ApiHelper.ELVAVIK_API_URL + "artists/manage";
        Print.log("manage artists url", url);
        // Unlike manageFriends, each key ("track" or "untrack") is left out entirely when its list
        // is null, so a call with two nulls PATCHes an empty object.
        JsonObject jsonObject = new JsonObject();
        if (tracks != null) {
            JsonArray tracksArray = new JsonArray();
            for (int id : tracks) {
                tracksArray.add(new JsonPrimitive(id));
            }
            jsonObject.add("track", tracksArray);
        }

        if (untracks != null) {
            JsonArray untracksArray = new JsonArray();
            for (int id : untracks) {
                untracksArray.add(new JsonPrimitive(id));
            }
            jsonObject.add("untrack", untracksArray);
        }

        BitVolleyRequester<ManageArtistsResponse> requester = new BitVolleyRequester<>(mVolleyContext, ManageArtistsResponse.class);
        requester.makePatchRequest(mVolleyContext, url, jsonObject, uiListener, false);
    }

    /*
        UPDATE ACCOUNTS
     */

    public void addTwitterAccount(String username, String token, String secret, VolleyRequestListener<Me> uiListener) {
        // Adds the Twitter handle and OAuth token and secret to the profile through the shared
        // "me" update.
        JsonObject body = new JsonObject();
        body.addProperty("twitter_username", username);
        body.addProperty("twitter_token", token);
        body.addProperty("twitter_secret", secret);
        makeMeUpdateRequest(body, uiListener);
    }

    public void disconnectTwitter(VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        JsonArray disconnectArray = new JsonArray();
        disconnectArray.add(new JsonPrimitive("twitter"));
        // Builds the same {"disconnect": ["twitter"]} shape that disconnectMusicSource builds for
        // music services.
        body.add("disconnect", disconnectArray);
        makeMeUpdateRequest(body, uiListener);
    }

    public void addSpotifyAccount(String username, String spotifyRefreshToken, boolean includeMeResponseExtra, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        body.addProperty("spotify_username", username);
        body.addProperty("spotify_refresh_token", spotifyRefreshToken);
        // "from_me_response" is passed to the requester in the extras so the response handler can
        // see the caller's flag; it is not part of the body.
        Bundle extras = new Bundle();
        extras.putBoolean("from_me_response", includeMeResponseExtra);
        makeMeUpdateRequest(body, extras, uiListener);
    }

    public void disconnectSpotifyAccount(VolleyRequestListener<Me> uiListener) {
        // Each disconnect method below passes its fixed service name to disconnectMusicSource:
        // "spotify", "last.fm", "pandora", "soundcloud" or "google_music".
        disconnectMusicSource("spotify", uiListener);
    }

    public void addLastFmAccount(String username, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        body.addProperty("lastfm_username", username);
        makeMeUpdateRequest(body, uiListener);
    }

    public void disconnectLastFmAccount(VolleyRequestListener<Me> uiListener) {
        disconnectMusicSource("last.fm", uiListener);
    }

    public void addPandoraAccount(String username, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        body.addProperty("pandora_username", username);
        makeMeUpdateRequest(body, uiListener);
    }

    public void disconnectPandoraAccount(VolleyRequestListener<Me> uiListener) {
        disconnectMusicSource("pandora", uiListener);
    }

    public void addSoundcloudAccount(String username, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        body.addProperty("soundcloud_username", username);
        makeMeUpdateRequest(body, uiListener);
    }

    public void disconnectSoundcloudAccount(VolleyRequestListener<Me> uiListener) {
        disconnectMusicSource("soundcloud", uiListener);
    }

    public void addGoogleMusicAccount(String googleMusicToken, String username, VolleyRequestListener<Me> uiListener) {
        final JsonObject body = new JsonObject();
        body.addProperty("google_music_username", username);
        body.addProperty("google_music_auth", googleMusicToken);
        makeMeUpdateRequest(body, uiListener);
    }

    public void disconnectGoogleMusic(VolleyRequestListener<Me> uiListener) {
        disconnectMusicSource("google_music", uiListener);
    }

    /**
     * Sends {"disconnect": [source]} to "me", using whatever string the caller gives as the source
     * name.
     */
    public void disconnectMusicSource(String source, VolleyRequestListener<Me> uiListener) {
        final JsonObject body = new JsonObject();
        JsonArray disconnectArray = new JsonArray();
        disconnectArray.add(new JsonPrimitive(source));
        body.add("disconnect", disconnectArray);
        makeMeUpdateRequest(body, uiListener);
    }

    /**
     * Latitude and longitude are nested under "location". updateRadius below uses the same
     * "location" object with only "radius".
     */
    public void updateLocation(LatLng latLng, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("latitude", latLng.latitude);
        location.addProperty("longitude", latLng.longitude);
        body.add("location", location);
        makeMeUpdateRequest(body, uiListener);
    }

    /**
     * The body starts empty, so the request carries only the registration id, app version and
     * locale that makeMeUpdateRequest adds.
     */
    public void updateUserBasics(VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        makeMeUpdateRequest(body, uiListener);
    }

    public void updateRadius(int newRadius, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("radius", newRadius);
        body.add("location", location);
        makeMeUpdateRequest(body, uiListener);
    }

    /**
     * The three sharing flags are always sent together as one "sharing" object.
     */
    public void updateSharingSettings(boolean rsvps, boolean listens, boolean tracks, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        JsonObject sharing = new JsonObject();
        sharing.add("publish_rsvp_actions", new JsonPrimitive(rsvps));
        sharing.add("publish_preview_actions", new JsonPrimitive(listens));
        sharing.add("publish_track_actions", new JsonPrimitive(tracks));
        body.add("sharing", sharing);
        makeMeUpdateRequest(body, uiListener);
    }

    /**
     * Changes one sharing flag while keeping the other two at their stored values, then sends all
     * three. For example, key "publish_track_actions" with false sends the stored RSVP and preview
     * values plus tracks=false. An unknown key sends all three stored values unchanged.
     */
    public void updateSingleSharingSetting(String key, boolean newValue, VolleyRequestListener<Me> uiListener) {
        boolean publishRsvp = key.equals("publish_rsvp_actions") ? newValue : Preferences.getInstance().getSharing().shouldShareRsvps();
        boolean publishPreview = key.equals("publish_preview_actions") ? newValue : Preferences.getInstance().getSharing().shouldShareListens();
        boolean publishTracks = key.equals("publish_track_actions") ? newValue : Preferences.getInstance().getSharing().shouldShareTracks();
        updateSharingSettings(publishRsvp, publishPreview, publishTracks, uiListener);
    }

    /**
     * Only the key given is sent under "notifications"; the key name is passed through unchecked.
     */
    public void updatePushNotificationSetting(String key, boolean newValue, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        JsonObject notifications = new JsonObject();
        notifications.add(key, new JsonPrimitive(newValue));
        body.add("notifications", notifications);
        makeMeUpdateRequest(body, uiListener);
    }

    /**
     * Null fields are left out of the body, so a profile with only a first name sends only
     * "first_name".
     */
    public void updateProfile(MeProfile profile, VolleyRequestListener<Me> uiListener) {
        JsonObject body = new JsonObject();
        if (profile.getFirstName() != null) {
            body.addProperty("first_name", profile.getFirstName());
        }
        if (profile.getLastName() != null) {
            body.addProperty("last_name", profile.getLastName());
        }
        if (profile.getMediaUrl() != null) {
            body.addProperty("media_url", profile.getMediaUrl());
        }
        makeMeUpdateRequest(body, uiListener);
    }

    /*
        REQUEST MAKER FOR EVERYTHING ABOVE

        The update requests above send their body through this method.
        The extras are handed to the requester along with the request.
     */

    private void makeMeUpdateRequest(JsonObject body, VolleyRequestListener<Me> uiListener) {
        // Delegates with Bundle.EMPTY as extras.
        makeMeUpdateRequest(body, Bundle.EMPTY, uiListener);
    }

    /**
     * Adds the push registration id, the app version and the locale to the caller's body in place,
     * so the object passed in is changed. Every profile update above passes through here.
     */
    private void makeMeUpdateRequest(JsonObject body, Bundle extras, VolleyRequestListener<Me> uiListener) {
        String url = ApiHelper.ELVAVIK_API_URL + "me";
        Print.log("me update url", url);

        // The GCM token is read from Preferences at send time, so each update carries the latest
        // stored token.
        body.addProperty("android_registration_id", Preferences.getInstance().getGcmToken());

        try {
            // The version name is read from the package manager. If the package lookup fails, the
            // exception is logged and the request goes out without "android_app_version".
            body.addProperty("android_app_version", mVolleyContext.getContext().getPackageManager().getPackageInfo(mVolleyContext.getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Print.exception(e);
        }
        // The locale's toString form is sent, for example "en_US" when the language is English and
        // the country is US.
        String locale = mVolleyContext.getContext().getResources().getConfiguration().locale.toString();
        body.addProperty("locale", locale);

        Print.log("Me update body", body.toString());

        BitVolleyRequester<Me> requester = new BitVolleyRequester<>(mVolleyContext, Me.class);
        requester.makePatchRequest(mVolleyContext, url, body, uiListener, true, extras);
    }

    /*
        ACTIVITY REQUESTS
     */

    public void updateLikeStatus(int activityFeedId,  boolean isBeingLiked, VolleyRequestListener<JsonObject> uiListener) {
        String url = ELVAVIK_API_URL + "activities/" + activityFeedId;
        // The same activity URL ends in "/like" or "/unlike" depending on the flag, and the POST
        // carries no body.
        url += (isBeingLiked ? "/like" : "/unlike");
        Print.log("updating like status url", url);

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, null, uiListener);
    }

    public void getEventAttendees(int eventId, VolleyRequestListener<AttendeesResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/" + eventId + "/attendees?limit=50";
        Print.log("getting attendees for event url", url);

        Bundle extras = new Bundle();
        // The event id is passed in the extras as well as in the URL, so the response handler can
        // tell which event the attendees belong to.
        extras.putInt("event_id", eventId);
        BitVolleyRequester<AttendeesResponse> requester = new BitVolleyRequester<>(mVolleyContext, AttendeesResponse.class);
        requester.makeLargeGetRequest(mVolleyContext, url, uiListener, extras);
    }

    public void getArtistTrackers(int artistId, VolleyRequestListener<ArtistTrackersResponse> uiListener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId + "/trackers?limit=50";
        Print.log("getting trackers for artist url", url);

        Bundle extras = new Bundle();
        // The artist id is passed in the extras under "artist_id" in the same way.
        extras.putInt("artist_id", artistId);
        BitVolleyRequester<ArtistTrackersResponse> requester = new BitVolleyRequester<>(mVolleyContext, ArtistTrackersResponse.class);
        requester.makeGetRequest(mVolleyContext, url, uiListener, extras);
    }


    /*
        NOTIFICATIONS
     */

    public void getNotifications(VolleyRequestListener<NotificationsResponse> uiListener) {
        String url = ELVAVIK_API_URL + "me/notifications";
        Print.log("notifications url", url);
        BitVolleyRequester<NotificationsResponse> requester = new BitVolleyRequester<>(mVolleyContext, NotificationsResponse.class);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * Fetches only the notification count, as raw JSON, without loading the notifications
     * themselves.
     */
    public void getNotificationCount(VolleyRequestListener<JsonObject> uiListener) {
        String url = ELVAVIK_API_URL + "me/notifications/count";
        Print.log("notifications count url", url);
        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

   /*
        COMMENTS
    */

    public void getEventActivityFeedItems(int eventId, String beforeStreamId, String afterStreamId, VolleyRequestListener<EventActivityFeedResponse> uiListener) {
        // Delegates with Bundle.EMPTY as extras.
        getEventActivityFeedItems(eventId, beforeStreamId, afterStreamId, Bundle.EMPTY, uiListener);
    }

    /**
     * Pages through an event's activity 50 items at a time, with the same optional stream-id
     * cursors as the user feeds.
     */
    public void getEventActivityFeedItems(int eventId, String beforeStreamId, String afterStreamId, Bundle extras, VolleyRequestListener<EventActivityFeedResponse> uiListener) {
        String url = ELVAVIK_API_URL + "events/" + eventId + "/activities?limit=" + "50";
        url = addBeforeAfterStreamIds(url, beforeStreamId, afterStreamId);
        Print.log("get activities url", url);
        BitVolleyRequester<EventActivityFeedResponse> volleyRequester = new BitVolleyRequester<>(mVolleyContext, EventActivityFeedResponse.class);
        volleyRequester.makeGetRequest(mVolleyContext, url, uiListener, extras);
    }

    /*
     * Upgrade an email user to a facebook user.
     */
    public void upgradeToFacebookUser(CreateFacebookUser createFacebookUser, VolleyRequestListener<Me> uiListener) throws NullPointerException {
        String url;

        // A NullPointerException is thrown before any request unless the current credentials are
        // for an email user, so callers must catch it or check the login type first.
        if (!Credentials.getCurrentUserCredentials().isEmailUser()) {
            throw new NullPointerException("already a facebook user");
        }

        try {
            final String email = Credentials.getCurrentUserCredentials().getAuthId();
            // The stored email is URL-encoded into the path. If encoding fails, the exception is
            // logged and the method returns without calling the listener.
            url = ELVAVIK_API_URL_V1 + "users/" + URLEncoder.encode(email, "UTF-8");
        } catch (Exception e) {
            Print.exception(e);
            return;
        }

        Print.log("upgrade to facebook url", url);

        // convert to GsonObject
        JsonObject requestParams = GsonFactory.createElvavikGsonObject().toJsonTree(createFacebookUser).getAsJsonObject();
        // The stored auth token is sent as "device_id", the same field that identifies email users
        // in sendInviteEmails. The update is sent as a PUT to the user's URL.
        requestParams.addProperty("device_id", Credentials.getCurrentUserCredentials().getAuthToken());
        requestParams.addProperty("template", TEMPLATE_VERSION);

        Print.log("upgrade params", requestParams.toString());

        BitVolleyRequester<Me> requester = new BitVolleyRequester<>(mVolleyContext, Me.class);
        requester.makePutRequest(mVolleyContext, url, requestParams, uiListener);
    }

    public void postComment(String comment, String mediaUrl, int eventId, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "me/activities/post";
        Print.log("post comment, url", url);

        JsonObject body = new JsonObject();
        // "message" is added only for a non-empty comment, so a post can be a photo alone.
        if (comment != null && comment.length() > 0) {
            body.addProperty("message", comment);
        }
        if (mediaUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", mediaUrl);
            // A photo is typed "FanPhoto" when the post is tied to an event (eventId above 0) and
            // "UserPhoto" otherwise. For example, eventId 0 with a media URL gives a UserPhoto and
            // no "artist_event_id".
            media.addProperty("type", eventId > 0 ? "FanPhoto" : "UserPhoto");
            body.add("media", media);
        }
        if (eventId > 0) {
            body.addProperty("artist_event_id", eventId);
        }

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, body, listener);
    }

    public void importArtists(HashMap<String, ArrayList<String>> hashMap, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "me/import_artists";
        Print.log("import artists url", url);

        JsonObject body = new JsonObject();
        // Each map key becomes a top-level JSON key whose value is the array of artist names for
        // that source. For example, {"spotify": ["A", "B"]} is sent as is.
        for (Map.Entry<String, ArrayList<String>> listenerSource : hashMap.entrySet()) {
            JsonArray tracks = new JsonArray();
            for (String artistName : listenerSource.getValue()) {
                tracks.add(new JsonPrimitive(artistName));
            }
            body.add(listenerSource.getKey(), tracks);
        }
        Print.log("import body", body.toString());

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        // Unlike most POSTs here, this one passes null rather than Bundle.EMPTY for the extras.
        requester.makeLargePostRequest(mVolleyContext, url, body, listener, true, null);
    }

    /*
        SHARING REQUESTS
     */

    public void shareArtists(int artistId, String comment, boolean shareFacebook, boolean shareTwitter, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId + "/share";
        Print.log("share artist", url);

        JsonObject params = new JsonObject();
        JsonArray sharing = new JsonArray();
        // The sharing array may be empty when both flags are false. It is still sent, and the
        // artist id is repeated in the body as well as the URL.
        if (shareFacebook) {
            sharing.add(new JsonPrimitive("facebook"));
        }
        if (shareTwitter) {
            sharing.add(new JsonPrimitive("twitter"));
        }

        params.add("artist_id", new JsonPrimitive(artistId));
        params.add("sharing", sharing);
        // new JsonPrimitive requires a non-null string, so the comment must not be null here or in
        // the two share methods below.
        params.add("message", new JsonPrimitive(comment));

        Print.log("share artists params", params.toString());

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, listener);
    }

    /**
     * Built the same way as shareArtists, with an "event_id" instead of an "artist_id".
     */
    public void shareEvent(int eventId, String comment, boolean shareFacebook, boolean shareTwitter, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "events/" + eventId + "/share";
        Print.log("share event", url);

        JsonObject params = new JsonObject();
        JsonArray sharing = new JsonArray();
        if (shareFacebook) {
            sharing.add(new JsonPrimitive("facebook"));
        }
        if (shareTwitter) {
            sharing.add(new JsonPrimitive("twitter"));
        }

        params.add("event_id", new JsonPrimitive(eventId));
        params.add("sharing", sharing);
        params.add("message", new JsonPrimitive(comment));

        Print.log("share events params", params.toString());

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, listener);
    }

    /**
     * Has the same body shape as shareArtists but posts to the artist's "request" path.
     */
    public void sharePlayMyCity(int artistId, String comment, boolean shareFacebook, boolean shareTwitter, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId + "/request";
        Print.log("play my city request", url);

        JsonObject params = new JsonObject();
        JsonArray sharing = new JsonArray();
        if (shareFacebook) {
            sharing.add(new JsonPrimitive("facebook"));
        }
        if (shareTwitter) {
            sharing.add(new JsonPrimitive("twitter"));
        }

        params.add("artist_id", new JsonPrimitive(artistId));
        params.add("sharing", sharing);
        params.add("message", new JsonPrimitive(comment));

        Print.log("play my city params", params.toString());

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, listener);
    }

    /**
     * Posts an empty JSON object to the artist's "listen" path.
     */
    public void listenToArtist(int artistId, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId + "/listen";
        Print.log("listen request", url);

        JsonObject params = new JsonObject();

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, listener);
    }

    /*
        Event ratings
     */

    public void rateEvent(int eventId, float rating, String comment, String photoUrl, boolean shareFacebook, boolean shareTwitter, VolleyRequestListener listener) {
        String url = ELVAVIK_API_URL + "events/" + eventId + "/rate";
        Print.log("rate event url", url);

        JsonObject params = new JsonObject();
        params.addProperty("rating", rating);
        // addProperty turns a null comment into JSON null, so unlike the share methods a null
        // comment is allowed here.
        params.addProperty("comment", comment);
        if (photoUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", photoUrl);
            media.addProperty("type", "FanPhoto");
            params.add("media", media);
        }
        // The "sharing" key is sent only when at least one service is chosen. The share methods
        // above always send it.
        if (shareFacebook || shareTwitter) {
            JsonArray sharing = new JsonArray();
            if (shareFacebook) {
                sharing.add(new JsonPrimitive("facebook"));
            }
            if (shareTwitter) {
                sharing.add(new JsonPrimitive("twitter"));
            }
            params.add("sharing", sharing);
        }

        Print.log("rate concert params", params);

        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, listener);
    }

    public void deleteActivityFeedItem(int activityFeedId, VolleyRequestListener uiListener) {
        String url = ELVAVIK_API_URL + "activities/" + activityFeedId;
        Print.log("delete feed item url", url);
        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        // Sends a DELETE to the activity URL with no body.
        requester.makeDeleteRequest(mVolleyContext, url, uiListener);
    }

    public void deeplinkExchange(String url, VolleyRequestListener<DeeplinkExchangeResponse> uiListener) {
        String urlString;
        try {
            // The link is URL-encoded for the query. The signature is the SHA-1 of the raw,
            // unencoded link followed by a fixed suffix, so encoding happens only after the string
            // to hash has been taken.
            urlString = ELVAVIK_API_URL + "deeplink?url=" + URLEncoder.encode(url, "UTF-8");
            urlString += "&signature=" + CryptoClass.sha1(url + "YOUR_DEEPLINK_SIGNATURE_SECRET");
            Print.log("deeplink url", urlString);
            Bundle extras = new Bundle();
            // "credentials_required" is false in the extras, so the requester gets a flag saying
            // this lookup does not need a logged-in user.
            extras.putBoolean("credentials_required", false);
            BitVolleyRequester<DeeplinkExchangeResponse> requester = new BitVolleyRequester<>(mVolleyContext, DeeplinkExchangeResponse.class);
            requester.makeGetRequest(mVolleyContext, urlString, uiListener, extras);
        } catch (Exception e) {
            // Any failure while encoding, hashing or building the request is only logged, and the
            // listener is never called.
            Print.exception(e);
        }
    }

    /*
        Tour Trailers
     */

    public void postWatchedTrailer(int artistId, int mediaId, VolleyRequestListener uiListener) {
        String url = ELVAVIK_API_URL + "artists/" + artistId + "/watch_trailer";
        Print.log("watch trailer url", url);
        JsonObject params = new JsonObject();
        // The media id of the trailer that was watched goes in the body; the artist id goes in the
        // path.
        params.addProperty("tour_trailer_media_id", mediaId);
        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, params, uiListener);
    }

    /*
        activity feed likes
     */
    public void getUsersWhoLikeActivity(int activityFeedId, VolleyRequestListener<ActivityLikesResponse> uiListener) {
        String url = ELVAVIK_API_URL + "activities/" + activityFeedId + "/likes";
        Print.log("Get users who liked activities url", url);
        BitVolleyRequester<ActivityLikesResponse> requester = new BitVolleyRequester<>(mVolleyContext, ActivityLikesResponse.class);
        // Calls the makeGetRequest overload that takes a boolean and extras, passing false and
        // Bundle.EMPTY.
        requester.makeGetRequest(mVolleyContext, url, uiListener, false, Bundle.EMPTY);
    }

    /*
        PIXEL
     */
    public void pixel(JsonObject params) {
        String url = BIT_PIXEL_BASE_URL + "?property=user_log";
        try {
            // The JSON params are serialized and URL-encoded into one "param" value. If encoding
            // fails, the pixel is still requested without that parameter.
            url += "&param=" + URLEncoder.encode(params.toString(), "UTF-8");
        } catch (Exception e) {
            Print.exception(e);
        }
        BitPixelVolleyRequester requester = new BitPixelVolleyRequester(mVolleyContext);
        // A null listener is passed, so no response reaches the caller.
        requester.makeGetRequest(mVolleyContext, url, null);
    }

    /*
        CONFIG
     */

    public void getAppConfig(VolleyRequestListener<ElvavikConfig> uiListener) {
        // The config file is read from a fixed absolute URL, not from the API base, and parsed
        // into ElvavikConfig.
        String url = "http://www.elvavik.com/app_settings/android_config.json";
        Print.log("Getting config settings", url);
        BitVolleyRequester<ElvavikConfig> requester = new BitVolleyRequester<>(mVolleyContext, ElvavikConfig.class);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /*
        BITLY
     */

    public void getBitlyUrl(String url, VolleyRequestListener<JsonObject> uiListener) {
        // The URL to shorten is put into the query as given; the caller must encode it first if it
        // contains reserved characters.
        String urlString = String.format(BITLY_URL, url);
        Print.log("Get Bitly url", urlString);
        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makeGetRequest(mVolleyContext, urlString, uiListener);
    }

    /*
        HELPDESK
     */

    public void getHelpdeskId(VolleyRequestListener<JsonObject> uiListener) {
        // HelpdeskHelper supplies the URL and, for POSTs, the body. This class only logs and sends
        // through the helpdesk requester.
        String url = HelpdeskHelper.getGetCurrentHelpdeskIdUrl();
        Print.log("Get Helpdesk Id", url);
        HelpdeskJsonVolleyRequester requester = new HelpdeskJsonVolleyRequester(mVolleyContext);
        requester.makeHelpdeskGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * The request body comes from HelpdeskHelper.getCreateNewUserBody.
     */
    public void createHelpdeskUser(VolleyRequestListener<JsonObject> uiListener) {
        String url = HelpdeskHelper.getCreateNewUserUrl();
        Print.log("Create Helpdesk User", url);
        HelpdeskJsonVolleyRequester requester = new HelpdeskJsonVolleyRequester(mVolleyContext);
        requester.makeHelpdeskPostRequest(mVolleyContext, url, HelpdeskHelper.getCreateNewUserBody(), uiListener);
    }

    /**
     * HelpdeskHelper builds the case body from the artist, the event, the case and the
     * VolleyContext.
     */
    public void submitEventIssueHelpdeskCase(ArtistStub artist, EventStub event, HelpdeskCase reportIssueCase, VolleyRequestListener<JsonObject> uiListener) {
        String url = HelpdeskHelper.getSubmitCaseUrl();
        Print.log("Submitting Helpdesk Case", url);
        HelpdeskJsonVolleyRequester requester = new HelpdeskJsonVolleyRequester(mVolleyContext);
        requester.makeHelpdeskPostRequest(mVolleyContext, url, HelpdeskHelper.getReportEventCaseBody(artist, event, reportIssueCase, mVolleyContext), uiListener);
    }

    /**
     * Uses the same submit-case URL as event reports, with a body built for one activity-feed
     * item.
     */
    public void submitActivityFeedIssueHelpdeskCase(int activityFeedId, HelpdeskCase reportIssueCase, VolleyRequestListener<JsonObject> uiListener) {
        String url = HelpdeskHelper.getSubmitCaseUrl();
        Print.log("Submitting Helpdesk Case", url);
        HelpdeskJsonVolleyRequester requester = new HelpdeskJsonVolleyRequester(mVolleyContext);
        requester.makeHelpdeskPostRequest(mVolleyContext, url, HelpdeskHelper.getReportFeedItemCaseBody(activityFeedId, reportIssueCase, mVolleyContext), uiListener);
    }

    /*
        SOUNDCLOUD
     */

    public void isSoundcloudUsernameValid(String username, VolleyRequestListener<JsonObject> uiListener) {
        // The username is put into the path unencoded. The raw JSON reply is passed on, so the
        // listener decides what counts as valid.
        String url = SOUNDCLOUD_BASE_URL + "users/" + username + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        Print.log("soundcloud check username url", url);
        JsonObjectVolleyRequester requester = new JsonObjectVolleyRequester(mVolleyContext);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    public void getSoundcloudArtists(int userId, VolleyRequestListener<JsonObject> uiListener) {
        String url = SOUNDCLOUD_BASE_URL + "users/" + userId + "/followings?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        Print.log("sound cloud artists url", url);
        // This overload builds the first followings URL from a numeric user id.
        SoundcloudVolleyRequester requester = new SoundcloudVolleyRequester(mVolleyContext);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /**
     * This overload takes a complete URL, so a caller can request a later page using a link it
     * already has.
     */
    public void getSoundcloudArtists(String url, VolleyRequestListener<JsonObject> uiListener) {
        Print.log("sound cloud artists url", url);
        SoundcloudVolleyRequester requester = new SoundcloudVolleyRequester(mVolleyContext);
        requester.makeGetRequest(mVolleyContext, url, uiListener);
    }

    /*
        PANDORA
     */

    public void getPandoraPartnerAuthToken(VolleyRequestListener<JsonObject> uiListener) {
        // Partner login sends fixed partner credentials and device fields. The partner token and
        // id it returns are needed by getPandoraUserInfo.
        final String url = PANDORA_BASE_URL + "?method=auth.partnerLogin";
        Print.log("pandora get partner data", url);
        JsonObject args = new JsonObject();
        args.addProperty("username", "android");
        args.addProperty("password", "YOUR_PANDORA_PARTNER_PASSWORD");
        args.addProperty("deviceModel", "android-generic");
        args.addProperty("version", "5");
        PandoraVolleyRequester requester = new PandoraVolleyRequester(mVolleyContext);
        requester.makePostRequest(mVolleyContext, url, args, uiListener, true, Bundle.EMPTY);
    }

    public void getPandoraUserInfo(String email, String password, String partnerAuthToken, String partnerId, long syncTime, VolleyRequestListener<JsonObject> uiListener) {
        String partnerAuthTokenEncoded = null;
        try {
            // The partner token is URL-encoded for the query. If encoding fails, the raw token is
            // used instead.
            partnerAuthTokenEncoded = URLEncoder.encode(partnerAuthToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = PANDORA_BASE_URL + String.format("?auth_token=%s&partner_id=%s&method=auth.userLogin", partnerAuthTokenEncoded != null ? partnerAuthTokenEncoded : partnerAuthToken, partnerId);
        Print.log("pandora get user", url);
        // The body keeps the raw partner token; only the copy in the query string is encoded.
        JsonObject args = new JsonObject();
        args.addProperty("loginType", "user");
        args.addProperty("username", email);
        args.addProperty("password", password);
        args.addProperty("partnerAuthToken", partnerAuthToken);
        args.addProperty("syncTime", syncTime);

        String encryptedString = null;
        try {
            // The args JSON is encrypted with Blowfish under a fixed key, hex-encoded and
            // lowercased, then sent as the request body string.
            encryptedString = CryptoClass.toHex(CryptoClass.blowfishEncryptWithKey(args.toString(), "YOUR_PANDORA_ENCRYPTION_KEY")).toLowerCase();
            Print.log("pandora encrypted args", encryptedString);
            Print.log("");
        } catch (Exception e) {
            Print.log("pandora error encrypting arguments");
            e.printStackTrace();
        }
        // When encryption fails, no request is sent and the listener's onErrorResponse gets a
        // VolleyError, so callers always hear back.
        if (encryptedString != null) {
            PandoraVolleyRequester requester = new PandoraVolleyRequester(mVolleyContext);
            requester.makePostRequest(mVolleyContext, url, encryptedString, uiListener);
        } else {
            uiListener.onErrorResponse(new VolleyError("Error encrypting arguments"));
        }
    }

    /**
     * Needs the user token and user id from a successful getPandoraUserInfo call, plus the partner
     * id and sync time.
     */
    public void getPandoraBookmarks(String userAuthToken, String partnerId, String userId, long syncTime, VolleyRequestListener<JsonObject> uiListener) {
        String userAuthTokenEncoded = null;
        try {
            userAuthTokenEncoded = URLEncoder.encode(userAuthToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query carries the encoded user token, or the raw one if encoding failed, together
        // with the partner id and user id.
        final String url = PANDORA_BASE_URL + String.format("?auth_token=%s&partner_id=%s&user_id=%s&method=user.getBookmarks", userAuthTokenEncoded != null ? userAuthTokenEncoded : userAuthToken, partnerId, userId);
        Print.log("pandora get bookmarks", url);
        JsonObject args = new JsonObject();
        args.addProperty("userAuthToken", userAuthToken);
        args.addProperty("syncTime", syncTime);

        // encrypt the string
        String encryptedString = null;
        try {
            // Encrypted the same way as in getPandoraUserInfo; the body holds only the user token
            // and sync time.
            encryptedString = CryptoClass.toHex(CryptoClass.blowfishEncryptWithKey(args.toString(), "YOUR_PANDORA_ENCRYPTION_KEY")).toLowerCase();
            Print.log("pandora encrypted args", encryptedString);
        } catch (Exception e) {
            Print.log("pandora error encrypting arguments");
            e.printStackTrace();
        }
        // If encryption failed, the listener gets the same error as in getPandoraUserInfo and no
        // request is sent.
        if (encryptedString != null) {
            PandoraVolleyRequester requester = new PandoraVolleyRequester(mVolleyContext);
            requester.makePostRequest(mVolleyContext, url, encryptedString, uiListener);
        } else {
            uiListener.onErrorResponse(new VolleyError("Error encrypting arguments"));
        }
    }
}
