/*
 * Retrofit declaration of the Spotify Web API endpoints, resolved against the base URL that
 * SpotifyApiHelper sets when it builds this interface. Several endpoints come in two forms: a Call
 * for direct execution and a Single whose work runs on the io scheduler chosen there. Gson maps
 * responses into the Spotify model classes, or leaves them as raw JsonObject for the caller to
 * read. No auth header is declared here, because the OkHttp client behind the interface adds the
 * bearer token to each request.
 */
package com.elvavik.library.core.provider.spotify;

import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

public interface SpotifyApi {

    /**
     * Marks that time_range should be one of these three values. With SOURCE retention it is gone
     * at runtime and nothing checks it, so any String is sent as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    @interface TimeRange {
        String ONE_MONTH = "short_term";
        String SIX_MONTHS = "medium_term";
        String ALL_TIME = "long_term";
    }

    /**
     * type picks the result kinds. The response model reads only the artists section, so a type
     * without artists makes getArtist return an empty list.
     */
    @GET("search")
    Single<SpotifyArtistSearchResponse> getSpotifyArtistSearchRx(@Query("q") final String searchTerm, @Query("type") final String type);

    @GET("search")
    Call<SpotifyArtistSearchResponse> getSpotifyArtistSearch(@Query("q") final String searchTerm, @Query("type") final String type);

    @GET("me")
    Call<SpotifyUser> getSpotifyUserInfo();

    /**
     * The response model collects the tracks key. When that key is absent, getTracks returns an
     * empty list rather than null.
     */
    @GET("artists/{id}/top-tracks")
    Call<SpotifyArtistResponse> getSpotifyTrackForArtistId(@Path("id") final String spotifyId, @Query("country") final String country, @Query("limit") final int limit);

    @GET("artists/{id}/top-tracks")
    Single<SpotifyArtistResponse> getSpotifyTrackForArtistIdRx(@Path("id") final String spotifyId, @Query("country") final String country, @Query("limit") final int limit);

    /**
     * The path fixes page size at 50 and type at artist. Retrofit drops a null after parameter, so
     * passing null requests the first page.
     */
    @GET("me/following?limit=50&type=artist")
    Call<JsonObject> getSpotifyFollowedArtists(@Query("after") String after);

    @GET("me/following?limit=50&type=artist")
    Single<JsonObject> getSpotifyFollowedArtistsRx(@Query("after") String after);

    /**
     * timeRange should be one of the TimeRange constants.
     */
    @GET("me/top/artists")
    Single<JsonObject> getSpotifyTopArtistsRx(@Query("time_range") @TimeRange String timeRange, @Query("limit") int limit);

    @GET("me/player/recently-played")
    Single<JsonObject> getSpotifyRecentlyPlayedArtistsRx(@Query("limit") int limit);

    @GET("tracks/{id}")
    Call<SpotifyTrack> getSpotifyTrack(@Path("id") String spotifyId);

    @GET("tracks/{id}")
    Single<SpotifyTrack> getSpotifyTrackRx(@Path("id") String spotifyId);

    @GET("albums/{id}")
    Single<SpotifyAlbumResponse> getSpotifyAlbumRx(@Path("id") final String spotifyId);

    /**
     * Returns at most limit tracks in one page. hasMore on the result reports whether a further
     * page exists.
     */
    @GET("albums/{id}/tracks")
    Call<SpotifyPagingResponse<SpotifyTrack>> getSpotifyTracksForAlbum(@Path("id") final String spotifyId, @Query("limit") final int limit);

    @GET("albums/{id}/tracks")
    Single<SpotifyPagingResponse<SpotifyTrack>> getSpotifyTracksForAlbumRx(@Path("id") final String spotifyId, @Query("limit") final int limit);

    /**
     * offset and limit select the window. For example, limit 100 with offset 200 asks for items
     * 201 to 300.
     */
    @GET("playlists/{playlist_id}/tracks")
    Single<SpotifyPagingResponse<SpotifyPlaylistItem>> getSpotifyPlaylistTracksRx(@Path("playlist_id") final String playlistId, @Query("limit") final int limit, @Query("offset") final int offset);

    @GET("me/playlists")
    Single<SpotifyPlaylistResponse> getMyPlaylists(@Query("offset") final int offset, @Query("limit") final int limit);

    /**
     * The created playlist is public, because the SpotifyCreatePlaylistRequest constructor sets
     * public to true.
     */
    @POST("users/{user_id}/playlists")
    Single<SpotifyPlaylist> createPlaylist(@Path("user_id") final String userId, @Body final SpotifyCreatePlaylistRequest requestBody);

    /**
     * trackUris is one query value that Retrofit URL-encodes as given, so several URIs must
     * already be joined into that single string.
     */
    @POST("users/{user_id}/playlists/{playlist_id}/tracks")
    Single<JsonObject> addTrackToPlaylist(@Path("user_id") final String userId, @Path("playlist_id") final String playlistId, @Query("uris") final String trackUris);
}
