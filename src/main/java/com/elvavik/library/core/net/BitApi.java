/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, from which Retrofit generates
 * the implementation that builds each request from the annotations. Relative paths resolve against
 * the base URL set on the Retrofit instance, while absolute URLs in an annotation or a @Url
 * argument go to their own host. Each method returns one of three shapes: a Call that the caller
 * must execute or enqueue; an RxJava Single or Observable wrapping a Result, where HTTP errors and
 * IOExceptions arrive as values; or an unwrapped Rx type, where a non-2xx status becomes an error.
 * Request bodies are mostly caller-built JsonObject trees, and responses are converted into model
 * classes or raw JSON elements.
 */
package com.elvavik.library.core.net;

import com.elvavik.library.core.model.ActivityCommentsResponse;
import com.elvavik.library.core.model.ActivityLikesResponse;
import com.elvavik.library.core.model.AllEventsResponse;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;
import com.elvavik.library.core.model.ArtistPastEventsResponse;
import com.elvavik.library.core.model.ElvavikConfigsResponse;
import com.elvavik.library.core.model.CitiesSearchResponse;
import com.elvavik.library.core.model.CloudResponse;
import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.model.DeleteCommentResponse;
import com.elvavik.library.core.model.EventActivityFeedResponse;
import com.elvavik.library.core.model.FacebookFriendsUsingBitResponse;
import com.elvavik.library.core.model.FacebookPermissionsResponse;
import com.elvavik.library.core.model.GetArtistActivityResponse;
import com.elvavik.library.core.model.GetConnectionsResponse;
import com.elvavik.library.core.model.GetManagedArtistsResponse;
import com.elvavik.library.core.model.GetMyActivityFeedResponse;
import com.elvavik.library.core.model.GetMyPastRsvpsResponse;
import com.elvavik.library.core.model.GetMyRsvpsResponse;
import com.elvavik.library.core.model.GetMyTrackedGenresResponse;
import com.elvavik.library.core.model.GetUsersActivityResponse;
import com.elvavik.library.core.model.ImportArtistsWithGenresResponse;
import com.elvavik.library.core.model.InviteToEventResponse;
import com.elvavik.library.core.model.JumpPagePayload;
import com.elvavik.library.core.model.MakeCommentResponse;
import com.elvavik.library.core.model.MakePostResponse;
import com.elvavik.library.core.model.ManageArtistsResponse;
import com.elvavik.library.core.model.NotificationsResponse;
import com.elvavik.library.core.model.PlaybackDetails;
import com.elvavik.library.core.model.PlaybackStatus;
import com.elvavik.library.core.model.PostAsArtistResponse;
import com.elvavik.library.core.model.RecommendedEventsResponse;
import com.elvavik.library.core.model.RedeemResponse;
import com.elvavik.library.core.model.TicketUrlData;
import com.elvavik.library.core.model.TokenDetailResponse;
import com.elvavik.library.core.model.TokenResponse;
import com.elvavik.library.core.model.TrackedArtistCountResponse;
import com.elvavik.library.core.model.TrackedArtistsEventsResponse;
import com.elvavik.library.core.model.TrackedArtistsResponse;
import com.elvavik.library.core.model.TrackedVenuesResponse;
import com.elvavik.library.core.model.UpdateMyTrackedGenresResponse;
import com.elvavik.library.core.model.UsersMatchingResponse;
import com.elvavik.library.core.model.genres.GenreMusicDnaResponse;
import com.elvavik.library.core.model.listen.ListenTracksResponse;
import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.ResendVerificationEmailResponse;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts;
import com.elvavik.library.core.model.venue.RSVPListResponse;
import com.elvavik.library.core.model.venue.TrackedVenueResponse;
import com.elvavik.library.core.model.venue.VenueDetailResponse;
import com.elvavik.library.core.screen.search.model.GenreTile;
import com.elvavik.library.core.screen.search.model.SearchResponse;
import com.elvavik.library.core.screen.search.model.SupportedSearchGenresResponse;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Single;
import unnamed.UmgOptinData;
import io.reactivex.rxjava3.core.Observable;
import com.google.gson.JsonElement;
import io.reactivex.rxjava3.core.Completable;

public interface BitApi {

    @POST
    Call<JsonObject> call(@Url String url, @Body JsonObject jsonObject);

    /**
     * likeStatus fills a path segment and is percent-encoded as a path value, so a slash inside it
     * is escaped rather than creating an extra segment.
     */
    @POST("activities/{likeStatus}")
    Call<JsonObject> updateGroupLikeStatus(@Path("likeStatus") String likeStatus, @Body JsonObject jsonObject);

    /**
     * The absolute URL in the annotation ignores the Retrofit base URL, so this file is fetched
     * from its own host whatever base the service was built with.
     */
    @GET("https://app-config.example/config.json")
    Call<ElvavikConfigsResponse> getAllAppConfigs();

    /**
     * The Result wrapper turns a non-2xx status or an IOException into a value delivered to
     * onSuccess, so callers must check isError() and then response().isSuccessful() themselves.
     */
    @PATCH("me")
    Single<Result<UserProfile>> updateMeRxV3(@Body JsonObject requestBody);

    /**
     * This is the Call counterpart of updateMeRxV3 on the same path; for a non-2xx status it still
     * yields a Response, but its body() is null.
     */
    @PATCH("me")
    Call<UserProfile> updateMeV3(@Body JsonObject requestBody);

    @GET("me")
    Call<UserProfile> getMeV3();

    @GET("me")
    Single<Result<UserProfile>> getMeRxV3();

    /**
     * The fixed header goes out on every request of this method, in addition to any per-call
     * headers, and the typed request object is serialized by the converter.
     */
    @POST("users")
    @Headers("bit-auth-not-required: true")
    Single<Result<UserProfile>> createUserRxV3(@Body CreateUserRequest requestBody);

    @GET("me/synced_accounts")
    Call<UsersSyncedAccounts> fetchUsersSyncedAccountsV3();

    /**
     * accountName is substituted and path-encoded; this endpoint is exposed both as a Call and,
     * just below, as a Result-wrapped Single.
     */
    @PATCH("me/synced_accounts/{accountName}")
    Call<UsersSyncedAccounts> updateUsersSyncedAccountV3(@Path("accountName") String accountName, @Body JsonObject requestBody);

    @PATCH("me/synced_accounts/{accountName}")
    Single<Result<UsersSyncedAccounts>> updateUsersSyncedAccountRxV3(@Path("accountName") String accountName, @Body JsonObject requestBody);

    /**
     * Declaring JsonElement lets a JSON response of any shape parse without a dedicated model.
     */
    @DELETE("me/synced_accounts/{accountName}")
    Call<JsonElement> deleteSyncedAccountV3(@Path("accountName") String accountName);

    /**
     * The same Device type is sent and parsed back, and the returned object is a fresh instance
     * from the converter, separate from the argument.
     */
    @PATCH("me/device")
    Call<Device> updateDeviceV3(@Body Device device);

    @PATCH("me/device")
    Single<Result<Device>> updateDeviceRxV3(@Body Device device);

    /**
     * Both this method and updateAuthMethodRxV3 POST to me/auth and parse a BitAuthData; this one
     * takes a hand-built JsonObject, the other a typed UserLoginRequest.
     */
    @POST("me/auth")
    Call<BitAuthData> addPasskey(@Body JsonObject bodyJson);

    @POST("me/auth")
    Single<Result<BitAuthData>> updateAuthMethodRxV3(@Body UserLoginRequest requestBody);

    /**
     * The caller supplies the full URL, as with call(), and the Result wrapping keeps HTTP
     * failures out of onError.
     */
    @GET
    Single<Result<JumpPagePayload>> fetchJumpPagePayload(@Url String url);

    /**
     * The Observable is cold: each subscription sends one request and emits a single Result before
     * completing, so resubscribing repeats the request.
     */
    @GET
    Observable<Result<JsonElement>> getTileCampaigns(@Url String url);

    /**
     * The converter serializes optinData as the body, and the reply is kept as raw JSON.
     */
    @POST("me/umg_optin")
    Single<Result<JsonElement>> postUmgOptin(@Body UmgOptinData optinData);

    @GET("me/tracked_artists_by_genre")
    Single<Result<ImportArtistsWithGenresResponse>> getTrackedArtistsWithGenresV3(@Query("added_since") String addedSince);

    @GET("me/music_dna")
    Single<Result<GenreMusicDnaResponse>> fetchMusicDnaV3();

    @POST("me/resend_verification_email")
    Single<Result<ResendVerificationEmailResponse>> resendVerificationEmailRxV3(@Body JsonObject bodyJson);

    /**
     * Call<Object> lets the converter parse any JSON into a generic Object, so callers mostly rely
     * on the status code.
     */
    @POST("me/deactivate")
    Call<Object> userCancelAccount(@Body JsonObject jsonObject);

    /**
     * url and signature are marked encoded, so Retrofit inserts them verbatim and the caller must
     * percent-encode them first; appSource is encoded by Retrofit. Without a Result wrapper, a
     * non-2xx status ends the Single with an HTTP exception in onError.
     */
    @GET("deeplink")
    Single<DeeplinkExchangeResponse> deeplinkExchangeRx(@Query(value = "url", encoded = true) String url,
                                                     @Query(value = "signature", encoded = true) String signature,
                                                     @Query("app") String appSource);

    /**
     * The display=all query is fixed in the relative path and Retrofit keeps it. importArtists
     * further down posts to the same path without it and returns raw JSON.
     */
    @POST("me/import_artists?display=all")
    Call<ImportArtistsWithGenresResponse> importArtistsWithGenresV3(@Body JsonObject artistsBySource);

    /**
     * This method and getSearchGenresRx fetch the same absolute-URL genre file, bypassing the base
     * URL; only the calling style differs.
     */
    @GET("https://app-config.example/genres_v9.json")
    Call<SupportedSearchGenresResponse> getSearchGenres();

    @GET("https://app-config.example/genres_v9.json")
    Single<Result<SupportedSearchGenresResponse>> getSearchGenresRx();

    /**
     * Retrofit reads the generic List type from the signature, so the response must be a JSON
     * array of tiles.
     */
    @GET("https://app-config.example/genre_tiles.json")
    Single<Result<List<GenreTile>>> getGenreTiles();

    /**
     * artistId is a primitive int, so it is always substituted and there is no null case.
     */
    @GET("artists/{artist_id}/about_with_media")
    Call<ArtistAboutMediaInformation> getArtistAbout(@Path("artist_id") int artistId);

    @GET("artists/{artist_id}/about_with_media")
    Single<Result<ArtistAboutMediaInformation>> getArtistAboutRx(@Path("artist_id") int artistId);

    @GET("me/notifications")
    Call<NotificationsResponse> getNotifications();

    @GET("me/notifications")
    Single<Result<NotificationsResponse>> getNotificationsRx();

    /**
     * Unlike the Result-wrapped calls, an HTTP error ends this Single in onError. limit is an int
     * and is always sent, while a null endDate drops before.
     */
    @GET("artists/{id}/past_events")
    Single<ArtistPastEventsResponse> getArtistPastEventsRx(@Path("id") int artistId, @Query("before") String endDate, @Query("limit") int limit);

    /**
     * before and after are stream-id cursors, and each null one is left out of the query string;
     * limit, being an int, is always sent.
     */
    @GET("artists/{artist_id}/activities")
    Call<GetArtistActivityResponse> getArtistActivities(@Path("artist_id") int artistId,
                                                        @Query("limit") int limit,
                                                        @Query("before_stream_id") String before,
                                                        @Query("after_stream_id") String after);

    @GET("artists/{artist_id}/activities")
    Single<Result<GetArtistActivityResponse>> getArtistActivitiesRx(@Path("artist_id") int artistId,
                                                                 @Query("limit") int limit,
                                                                 @Query("before_stream_id") String beforeStreamId,
                                                                 @Query("after_stream_id") String afterStreamId);

    /**
     * Uses the same limit and stream-id cursor parameters as getArtistActivities, scoped here by
     * user id.
     */
    @GET("users/{userId}/activities")
    Call<GetUsersActivityResponse> getUserActivity(@Path("userId") int userId,
                                       @Query("limit") int limit,
                                       @Query("before_stream_id") String before,
                                       @Query("after_stream_id") String after);

    @GET("venues/{id}")
    Call<VenueDetailResponse> getVenue(@Path("id") int venueId);

    /**
     * Same path as getTrackedVenues below, which adds a limit and parses into
     * TrackedVenuesResponse; this one sends no limit.
     */
    @GET("me/tracked_venues")
    Call<TrackedVenueResponse> getTrackedVenue();

    /**
     * The POST to tracked_venues parses its reply as an RSVPListResponse, not a venue type.
     */
    @POST("me/tracked_venues")
    Call<RSVPListResponse> postTrackedVenue(@Body JsonObject body);

    @GET("me/rsvps/upcoming")
    Call<GetMyRsvpsResponse> getMyRsvps();

    /**
     * No Result wrapper here, so Single carries the parsed body directly, unlike the Result-wrapped
     * methods above.
     */
    @GET("me/rsvps/upcoming")
    Single<GetMyRsvpsResponse> getMyUpcomingRsvpsRx();

    @GET("me/rsvps/past")
    Call<GetMyPastRsvpsResponse> getMyPastRsvps();

    /**
     * cursorString is sent as cursor; a null value leaves the parameter out.
     */
    @GET("me/rsvps/past")
    Single<GetMyPastRsvpsResponse> getMyPastRsvpsRx(@Query("cursor") String cursorString);

    @GET("me/managed_artists")
    Call<GetManagedArtistsResponse> getManagedArtists();

    @PATCH("me/friends/manage")
    Call<JsonObject> manageFriends(@Body JsonObject bodyJson);

    /**
     * The share, track and untrack calls all return raw JsonObject, leaving interpretation of the
     * reply to the caller.
     */
    @POST("artists/{artistId}/share")
    Call<JsonObject> shareArtists(@Path("artistId") int artistId, @Body JsonObject bodyJson);

    @POST("events/{eventId}/share")
    Call<JsonObject> shareEvent(@Path("eventId") int eventId, @Body JsonObject bodyJson);

    /**
     * Track and untrack are bodiless POSTs, for which Retrofit sends an empty request body.
     */
    @POST("artists/{artistId}/track")
    Call<JsonObject> trackArtist(@Path("artistId") int artistId);

    @POST("artists/{artistId}/untrack")
    Call<JsonObject> untrackArtist(@Path("artistId") int artistId);

    @POST("users/{userId}/track")
    Call<JsonObject> trackUser(@Path("userId") int userId);

    @POST("users/{userId}/untrack")
    Call<JsonObject> untrackUser(@Path("userId") int userId);

    /**
     * The boolean header is sent as the text true or false on every request, and a null
     * lastImportDate drops modified_since.
     */
    @GET("me/connections")
    Call<GetConnectionsResponse> getConnections(@Query("modified_since") String lastImportDate, @Header("bit-extended-timeout") boolean extendedTimeout);

    @POST("users/matching")
    Call<UsersMatchingResponse> getBitIdsForFacebookAndEmailUsers(@Body JsonObject body);

    /**
     * Caller-supplied URL, resolved like call() above.
     */
    @POST
    Call<JsonObject> sendInviteEmails(@Url String url, @Body JsonObject body);

    /**
     * feedId here is an int id, whereas updateGroupLikeStatus at the top takes the action as a
     * string path segment.
     */
    @POST("activities/{feedId}/like")
    Call<JsonObject> likeStatus(@Path("feedId") int feedId);

    @POST("activities/{feedId}/unlike")
    Call<JsonObject> unLikeStatus(@Path("feedId") int feedId);

    @POST("me/activities")
    Call<MakePostResponse> makePost(@Body JsonObject body);

    /**
     * Pages the current user's own feed with the same before/after stream-id cursors as the artist
     * and user feeds.
     */
    @GET("me/activities")
    Call<GetMyActivityFeedResponse> getActivities(@Query("limit") int limit,
                                      @Query("before_stream_id") String before,
                                      @Query("after_stream_id") String after);

    @GET("activities/{id}/comments")
    Call<ActivityCommentsResponse> getComments(@Path("id") int activityId);

    /**
     * Retrofit matches the path, header and body by their annotations, not by position, so the
     * order of parameters in the signature does not matter.
     */
    @POST("activities/{id}/comments")
    Call<MakeCommentResponse> makeComment(@Path("id") int activityId, @Header("bit-extended-timeout") boolean extendedTimeout, @Body JsonObject body);

    /**
     * Both ids fill separate path segments; swapping the arguments would target the wrong comment
     * without any compile error.
     */
    @DELETE("activities/{activity_id}/comments/{comment_id}")
    Call<DeleteCommentResponse> deleteComment(@Path("activity_id") int activityId, @Path("comment_id") int commentId);

    /**
     * getAllEvents and getTrackedArtistsEvents send this identical GET with the same parameters
     * and differ only in the model the converter fills, so changing a query here does not change
     * them. offset and limit are always sent, and null Strings are dropped.
     */
    @GET("me/events/upcoming")
    Call<RecommendedEventsResponse> getRecommendedEvents(@Query("offset") int offset,
                                                               @Query("limit") int limit,
                                                               @Query("filter") String filter,
                                                               @Query("latitude") String latitude,
                                                               @Query("longitude") String longitude,
                                                               @Query("radius") String radius,
                                                               @Query("local_time") String localTime);

    @GET("me/tracked_artists")
    Call<TrackedArtistsResponse> getTrackedArtists(@Query("limit") int limit);

    /**
     * limit=1 is fixed in the path, so each request asks for at most one artist and callers cannot
     * change the limit.
     */
    @GET("me/tracked_artists?limit=1")
    Single<Result<TrackedArtistCountResponse>> getTrackedArtistsCount();

    /**
     * The Java parameter onlyManualTracks is sent as include_manual_tracks, as the boolean's text.
     */
    @GET("me/tracked_artists")
    Call<TrackedArtistsResponse> getRecentTrackedArtists(@Query("added_since") String addedSince,
                                                         @Query("include_manual_tracks") boolean onlyManualTracks);

    /**
     * Call<Void> discards the response body, and the request goes out only once the Call is
     * executed or enqueued.
     */
    @GET
    Call<Void> pixel(@Url String url);

    /**
     * query and user are marked encoded, so the caller must already have escaped spaces and
     * reserved characters, or they reach the URL raw.
     */
    @GET("search")
    Call<SearchResponse> newSearch(@Query(value = "query", encoded = true) String query,
                                   @Query(value = "user", encoded = true) String platformDevice);

    /**
     * Adds a source parameter, which is also passed through without encoding.
     */
    @GET("search")
    Call<SearchResponse> newSearchSource(@Query(value = "query", encoded = true) String query,
                                         @Query(value = "user", encoded = true) String platformDevice,
                                         @Query(value = "source", encoded = true) String source);

    /**
     * The query parameters are appended to the caller's URL, after any query it already carries.
     */
    @GET
    Single<Result<SearchResponse>> newSearchRx(@Url String url,
                                            @Query(value = "query", encoded = true) String query,
                                            @Query(value = "user", encoded = true) String platformDevice);

    @GET("me/events/upcoming")
    Call<AllEventsResponse> getAllEvents(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("filter") String filter,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("radius") String radius,
            @Query("local_time") String localTime);

    @GET("me/events/upcoming")
    Call<TrackedArtistsEventsResponse> getTrackedArtistsEvents(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("filter") String filter,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("radius") String radius,
            @Query("local_time") String localTime);

    @GET("me/tracked_venues")
    Call<TrackedVenuesResponse> getTrackedVenues(@Query("limit") int limit);

    @POST("me/import_artists")
    Call<JsonObject> importArtists(@Body JsonObject artistsBySource);

    @POST("artists/{artistId}/listen")
    Call<JsonObject> listenToArtist(@Path("artistId") int artistId, @Body JsonObject body);

    /**
     * Call<Void> means only the status and headers reach the caller. int parameters such as userId
     * and cameFrom are always sent, even as zero, and each null String is omitted.
     */
    @GET("events/{event_id}/watch_live")
    Call<Void> getEventLiveStream(@Header("User-Agent-Source") String userAgent,
                                  @Path("event_id") int eventId,
                                  @Query("user_id") int userId,
                                  @Query("affil_code") String affilCode,
                                  @Query("app_id") String appId,
                                  @Query("came_from") int cameFrom,
                                  @Query("utm_campaign") String utmCampaign,
                                  @Query("utm_medium") String utmMedium,
                                  @Query("utm_source") String utmSource,
                                  @Query("campaign_name") String campaignName);

    /**
     * The Result-wrapped playback details and status use sibling paths under the same event id.
     */
    @GET("events/{event_id}/playback")
    Single<Result<PlaybackDetails>> getEventPlaybackDetails(@Path("event_id") int eventId);

    @GET("events/{event_id}/playback_status")
    Single<Result<PlaybackStatus>> getEventPlaybackStatus(@Path("event_id") int eventId);
    
    /**
     * With no Result wrapper, a failed lookup errors the Single.
     */
    @GET("cities/autocomplete")
    Single<CitiesSearchResponse> searchCities(@Query("input") String input);

    /**
     * ticketId and cameFrom are always sent, even when zero. This event variant sends app_id,
     * while getFestivalTicket sends affil_id instead.
     */
    @GET("events/{event_id}/ticket")
    Call<TicketUrlData> getEventTicket(@Header("User-Agent-Source") String userAgent,
                                       @Path("event_id") int eventId,
                                       @Query("user_id") int userId,
                                       @Query("ticket_id") int ticketId,
                                       @Query("seller") String seller,
                                       @Query("affil_code") String affilCode,
                                       @Query("app_id") String appId,
                                       @Query("came_from") int cameFrom,
                                       @Query("utm_campaign") String utmCampaign,
                                       @Query("utm_medium") String utmMedium,
                                       @Query("utm_source") String utmSource,
                                       @Query("campaign_name") String campaignName,
                                       @Query("click_id") String clickId);

    /**
     * Takes the same parameters as getEventTicket except that affil_id replaces app_id; the id
     * fills a festival path.
     */
    @GET("festivals/{festival_id}/ticket")
    Call<TicketUrlData> getFestivalTicket(@Header("User-Agent-Source") String userAgent,
                                          @Path("festival_id") int festivalId,
                                          @Query("user_id") int userId,
                                          @Query("ticket_id") int ticketId,
                                          @Query("seller") String seller,
                                          @Query("affil_id") String affilId,
                                          @Query("affil_code") String affilCode,
                                          @Query("came_from") int cameFrom,
                                          @Query("utm_campaign") String utmCampaign,
                                          @Query("utm_medium") String utmMedium,
                                          @Query("utm_source") String utmSource,
                                          @Query("campaign_name") String campaignName,
                                          @Query("click_id") String clickId);

    /**
     * Festival counterpart of getEventLiveStream with the identical query list.
     */
    @GET("festivals/{festival_id}/watch_live")
    Call<Void> getFestivalLiveStream(@Header("User-Agent-Source") String userAgent,
                                     @Path("festival_id") int festivalId,
                                     @Query("user_id") int userId,
                                     @Query("affil_code") String affilCode,
                                     @Query("app_id") String appId,
                                     @Query("came_from") int cameFrom,
                                     @Query("utm_campaign") String utmCampaign,
                                     @Query("utm_medium") String utmMedium,
                                     @Query("utm_source") String utmSource,
                                     @Query("campaign_name") String campaignName);

    /**
     * The plain Observable emits the parsed body and completes, or errors on a non-2xx status.
     */
    @GET("me/tiles")
    Observable<JsonElement> getTilesObservable(@Query("country") String country);

    /**
     * limit is always sent, and null dates or localTime drop their parameters.
     */
    @GET("me/cloud")
    Call<CloudResponse> getCloud(@Query("limit") int limit,
                                 @Query("start_date") String startDate,
                                 @Query("end_date") String endDate,
                                 @Query("local_time") String localTime);

    @GET("me/genres")
    Call<GetMyTrackedGenresResponse> getMyTrackedGenres();

    @GET("me/genres")
    Single<Result<GetMyTrackedGenresResponse>> getMyTrackedGenresRx();

    /**
     * Both PATCHes send the same kind of body to me/genres; only the response model differs,
     * GetMyTrackedGenresResponse here and UpdateMyTrackedGenresResponse below.
     */
    @PATCH("me/genres")
    Call<GetMyTrackedGenresResponse> updateTrackedGenres(@Body JsonObject requestBody);

    @PATCH("me/genres")
    Call<UpdateMyTrackedGenresResponse> updateTrackedGenresNoSetPref(@Body JsonObject requestBody);

    @POST("events/{event_id}/rsvp")
    Call<JsonObject> updateRsvpStatus(@Path("event_id") int eventId, @Body JsonObject requestBody);

    @POST("events/{id}/invite")
    Call<InviteToEventResponse> inviteToEvent(@Path("id") int eventId, @Body JsonObject requestBody);

    /**
     * afterUrl is used as the full request URL and resolved against the base if relative.
     */
    @GET
    Call<FacebookFriendsUsingBitResponse> getFacebookFriendsUsingBit(@Url String afterUrl);

    @GET("me/notifications/count")
    Call<JsonObject> getNotificationCount();

    /**
     * Event feed paging uses the same limit and stream-id cursors as the other activity feeds.
     */
    @GET("events/{eventId}/activities")
    Call<EventActivityFeedResponse> getEventActivityFeedItems(@Path("eventId") int eventId, @Query("limit") int limit,
                                                              @Query("before_stream_id") String before, @Query("after_stream_id") String after);

    @GET("activities/{activityFeedId}/likes")
    Call<ActivityLikesResponse> getUsersWhoLikeActivity(@Path("activityFeedId") int activityFeedId);

    @DELETE("activities/{feedId}")
    Call<JsonObject> deleteActivityFeedItem(@Path("feedId") int activityId);

    /**
     * The Completable ignores the body: it completes on a 2xx status, and a non-2xx status or
     * network failure reaches onError.
     */
    @DELETE("activities/{feedId}")
    Completable deleteActivityFeedItemRx(@Path("feedId") int activityId);

    @POST("artists/{artistId}/watch_trailer")
    Call<JsonObject> postWatchedTrailer(@Path("artistId") int artistId, @Body JsonObject bodyJson);

    @POST("events/{event_id}/checkin")
    Call<JsonObject> checkIn(@Path("event_id") int eventId, @Body JsonObject bodyJson);

    @POST("tokens/challenge")
    Call<BitAuthData> getChallenge(@Body JsonObject body);

    /**
     * wallet_address is path-encoded, so characters outside the path-safe set are escaped.
     */
    @GET("nfts/wallets/{wallet_address}")
    Call<TokenResponse> getBitCollection(@Path("wallet_address") String wallet_address);

    @GET("https://app-config.example/facebook_permissions.json")
    Call<FacebookPermissionsResponse> getFacebookPermissions();

    @PATCH("artists/manage")
    Call<ManageArtistsResponse> manageArtists(@Body JsonObject body);

    /**
     * A null spotify or apple_music is omitted, while limit is always sent.
     */
    @GET("artists/{artist_id}/listen")
    Single<ListenTracksResponse> getAudioTracksRx(@Path("artist_id") int artistId,
                                               @Query("spotify") String spotify,
                                               @Query("apple_music") String appleMusic,
                                               @Query("limit") int limit);

    @POST("nfts/redeem")
    Call<RedeemResponse> redeem(@Body JsonObject jsonObject);

    @GET("nfts/tokens/{token_id}")
    Call<TokenDetailResponse> getTokenDetails(@Path("token_id") String token_id);

    /**
     * Caller-supplied URL, as with call().
     */
    @POST
    Call<JsonObject> makeStreamAnalyticsRequest(@Url String url, @Body JsonObject body);

    /**
     * Unlike resendVerificationEmailRxV3 on the same path, this sets Authorization per call from
     * userToken; a null token leaves the header out.
     */
    @POST("me/resend_verification_email")
    Call<JsonObject> resendVerificationEmail(@Body JsonObject request_body, @Header("Authorization") String userToken);

    /**
     * POST to the same path pattern that getArtistActivities reads with a GET.
     */
    @POST("artists/{artistId}/activities")
    Call<PostAsArtistResponse> postAsArtist(@Path("artistId") int artistId, @Body JsonObject body);
}
