/*
 * Builds and caches the two Retrofit services, the Spotify Web API and the token refresh service,
 * and keeps the stored Spotify access token current. Each Web API request passes through an
 * interceptor that adds the stored bearer token, fetching one first when none is stored. When the
 * server answers with an auth challenge, an authenticator fetches a fresh token and retries once.
 * Both fetch paths go through getOrFetchNewAuthToken, which calls the refresh endpoint with the
 * stored refresh token and writes the result back into SpotifyAccountStore. The refresh service
 * uses the app's own auth data and a handshake check, not the Spotify token.
 */
package com.elvavik.library.core.provider.spotify;

import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.preference.Credentials;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.BitApiClient;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Single;
import unnamed.SpotifyAccountStore;
import unnamed.RxSchedulers;

public class SpotifyApiHelper {
    private static final String TAG = SpotifyApiHelper.class.getSimpleName();

    private static final String AUTHORIZATION = "Authorization";
    private static final String SPOTIFY_AUTHORIZATION_VALUE_FORMAT = "Bearer %s";
    /**
     * Set on a request whose token was just fetched. The authenticator sees it and gives up
     * instead of refreshing again, which limits each request to one refresh.
     */
    private static final String DONT_RETRY_HEADER = "bit-auth-do-not-retry";

    /**
     * Both services are created on first use by their getters and reused afterwards.
     */
    private SpotifyAuthApi spotifyAuthApi;
    private SpotifyApi spotifyApi;

    /**
     * Store for the access token, expiry, scopes and refresh token. The interceptor, the
     * authenticator and the refresh flow all read or write it.
     */
    private SpotifyAccountStore spotifyAccount;

    public SpotifyApiHelper(final SpotifyAccountStore spotifyAccount) {
        this.spotifyAccount = spotifyAccount;
    }

    /**
     * The first interceptor attaches the app's auth header from the shared BitApiClient provider.
     * SpotifyAuthApiInterceptor then checks the server handshake before the real request goes out.
     */
    private OkHttpClient createAuthClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            final Request request = chain.request();
            final Request.Builder newBuilder = request.newBuilder();
            Log2.logDebug(TAG, request.url());

            try {
                IBitAuthData authData = BitApiClient.getSharedNetwork().getAuthProvider().getAuthData();
                // With missing or invalid auth data the request still goes out, just without an
                // Authorization header.
                if (authData != null && authData.isValid()) {
                    newBuilder.header(AUTHORIZATION, Objects.requireNonNull(authData.getFormattedAccessToken()));
                }
            } catch (Exception e) {
                // Interceptors may only throw IOException as a checked exception, so any failure
                // here is wrapped and the call fails through OkHttp's normal error path.
                throw new IOException(e);
            }

            return chain.proceed(newBuilder.build());
        });
        // It is added second, so it runs after the header has been set.
        builder.addInterceptor(new SpotifyAuthApiInterceptor());
        return builder.build();
    }

    /**
     * The interceptor runs on every request. The authenticator runs only after a 401, so a stale
     * stored token is sent once and replaced only when the server rejects it.
     */
    private OkHttpClient createClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            final Request request = chain.request();
            final Request.Builder newBuilder = request.newBuilder();
            Log2.logDebug(TAG, request.url());

            String spotifyAuthToken = spotifyAccount.getAccessToken();
            // With no stored token, one is fetched synchronously on the OkHttp thread. If that
            // fetch fails, it returns null, the request is still sent, and the authenticator will
            // not retry it.
            if (spotifyAuthToken == null) {
                // Spotify Auth token is null - try to fetch new one
                Log2.logDebug(TAG, "getting new token in interceptor");
                spotifyAuthToken = fetchNewAuthTokenBlocking();
                // Tells the authenticator not to fetch a second token if this freshly fetched one
                // is rejected.
                newBuilder.addHeader(DONT_RETRY_HEADER, "true");
            }

            // header() replaces any existing Authorization value instead of adding a second one.
            newBuilder.header(AUTHORIZATION, String.format(SPOTIFY_AUTHORIZATION_VALUE_FORMAT, spotifyAuthToken));
            return chain.proceed(newBuilder.build());
        });
        builder.authenticator((route, response) -> {
            // response.request() is the request as sent after the interceptor, so the marker added
            // there is visible here.
            if (response.request().header(DONT_RETRY_HEADER) != null) {
                Log2.logDebug(TAG, "SPOTIFY AUTHENTICATOR Not RUNNING because it already ran");
                // The request already carried a freshly fetched token - no point in retrying it.
                return null;
            }

            try {
                Log2.logDebug(TAG, "getting new token in authenticator");
                String newToken = fetchNewAuthTokenBlocking();
                if (newToken == null) {
                    // Returning null tells OkHttp to stop and hand the 401 response to the caller.
                    return null;
                }

                // The retried request carries the marker, so a second 401 stops at the check above
                // instead of looping.
                return response.request().newBuilder()
                        .header(AUTHORIZATION, String.format(SPOTIFY_AUTHORIZATION_VALUE_FORMAT, newToken))
                        .header(DONT_RETRY_HEADER, "true")
                        .build();
            } catch (Exception e) {
                Log2.reportErrorIf(false, TAG, e, "Failed to reauthorize spotify");
                return null;
            }
        });
        return builder.build();
    }

    /**
     * Runs the Rx refresh synchronously for OkHttp's callbacks by blocking the calling thread. It
     * passes true so the cached token is bypassed, and it turns any error into null.
     */
    private String fetchNewAuthTokenBlocking() {
        Log2.logDebug(TAG, "fetchNewAuthTokenSync");
        try {
            return getOrFetchNewAuthToken(true).blockingGet();
        } catch (Exception e) {
            Log2.reportErrorIf(false, TAG, e);
            return null;

        }
    }

    /**
     * With ignoreCache false, a stored token is returned at once with no network call; the stored
     * token's expiry is not checked. With ignoreCache true, or when no token is stored, the
     * refresh endpoint is called with the stored refresh token. The response is saved in
     * doOnSuccess before map emits the access token, so later interceptor calls find it in the
     * store.
     */
    public Single<String> getOrFetchNewAuthToken(final boolean ignoreCache) {
        if (!ignoreCache) {
            final String accessToken = spotifyAccount.getAccessToken();
            if (accessToken != null) {
                return Single.just(accessToken);
            }
        }

        return getSpotifyAuthApi().getSpotifyAccessToken(spotifyAccount.getRefreshToken())
                .doOnSuccess(response -> {
                    // Only when the server issued a different refresh token are Credentials
                    // updated, and only if they are Spotify-based; after that the update job is
                    // scheduled.
                    if (saveAndReturnIfRefreshTokenChanged(response)) {
                        final String newRefreshToken = response.getRefreshToken();
                        final Credentials currentCredentials = Credentials.getCurrent();
                        if (newRefreshToken != null && currentCredentials.isSpotifyAuth()) {
                            currentCredentials.copy(newRefreshToken).saveAndReset(false);
                        }
                        UpdateSpotifyRefreshTokenTask.scheduleJob();
                    }
                })
                .map(SpotifyAuthTokenResponse::getAccessToken);
    }


    /**
     * Create and fetch the SpotifyApi
     *
     * @return SpotifyApi
     */
    public SpotifyApi getSpotifyApi() {
        // Built once, so every Web API request shares one client with its interceptor and
        // authenticator.
        if (spotifyApi == null) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(RxSchedulers.io()))
                    .baseUrl("https://api.spotify.com/v1/")
                    .client(createClient())
                    .build();
            spotifyApi = retrofit.create(SpotifyApi.class);
        }
        return spotifyApi;
    }

    /**
     * Create and fetch the SpotifyAuthApi
     *
     * @return SpotifyAuthApi
     */
    public SpotifyAuthApi getSpotifyAuthApi() {
        // Uses its own client, separate from the Web API client. When the Web API interceptor
        // fetches a token through this service, the request does not pass back through that
        // interceptor.
        if (spotifyAuthApi == null) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(RxSchedulers.io()))
                    .baseUrl("https://oauth.elvavik.com/spotify/")
                    .client(createAuthClient())
                    .build();
            spotifyAuthApi = retrofit.create(SpotifyAuthApi.class);
        }
        return spotifyAuthApi;
    }

    /**
     * Saves the response if the response has an access token to be saved.
     *
     * @param response holds the access token.
     * @return true if the refresh token was changed.
     */
    public boolean saveAndReturnIfRefreshTokenChanged(SpotifyAuthTokenResponse response) {
        // A response without an access token changes nothing and returns false. Scopes already
        // stored are kept when the response omits them.
        if (response.getAccessToken() != null) {
            spotifyAccount.setAccessToken(response.getAccessToken());
            spotifyAccount.setExpiresIn(response.getExpiresInSeconds());
            if (response.getScopes() != null) {
                spotifyAccount.setScopes(response.getScopes());
            }
            final String newRefreshToken = response.getRefreshToken();
            // For example, with R1 stored: a response refresh token of R1 or null returns false,
            // while R2 stores R2 and returns true.
            if (newRefreshToken != null && !newRefreshToken.equals(spotifyAccount.getRefreshToken())) {
                spotifyAccount.setRefreshToken(newRefreshToken);
                return true;
            }
        }
        return false;
    }
}
