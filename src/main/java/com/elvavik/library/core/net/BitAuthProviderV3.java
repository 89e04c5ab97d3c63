/*
 * Obtains, refreshes and stores access tokens for the token service over HTTP, and keeps the
 * current auth data in an AuthStore. refreshAuth and refreshWithToken both go through the
 * synchronized resolveAuth. When a caller's token is still the stored one, resolveAuth first
 * expires it. refreshIfNeeded then reuses an unexpired access token, exchanges a refresh token,
 * requests a temporary token for a simple token, or logs in again from stored credentials. Saves
 * made through saveAuth compare the stored data before and after writing, and tell the Core auth
 * listener when the refresh token or channels differ. Grant calls use a client whose authenticator
 * reports 401 responses to Credentials, while the exchange client has no authenticator.
 */
package com.elvavik.library.core.net;

import android.util.Pair;

import com.elvavik.library.core.Core;
import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo;
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo;
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.Credentials;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import common.AuthResult;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import store.AuthStore;
import unnamed.Log2;
import unnamed.SpotifyAccountStore;
import unnamed.TwitterPreferences;

public class BitAuthProviderV3 implements BitAuthProvider
{
    /**
     * Endpoints that issue tokens from a login request; grantToken sends temporary requests to
     * createToken and all others to grantAuthToken.
     */
    private interface TokensGrantApi
    {
        @POST("tokens/grant")
        Call<BitAuthData> grantAuthToken(@Body UserLoginRequest request);

        @POST("tokens/access")
        Call<BitAuthData> createToken(@Body UserLoginRequest request);
    }

    /**
     * Trades a refresh token, sent as the Authorization header value, for new auth data; built
     * once and cached in exchangeApi.
     */
    private interface TokensExchangeApi
    {
        @POST("tokens/exchange")
        Call<BitAuthData> refreshAuthToken(@Header("Authorization") String authHeader);
    }

    /**
     * Reports each 401 response to Credentials with the request's encoded path; other status codes
     * pass through unreported. Returning null hands the 401 back to executeAuthCall as an
     * unsuccessful response.
     */
    private static class UnauthorizedAuthenticator implements Authenticator
    {
        @Override
        public Request authenticate(Route route, Response response)
        {
            if (response.code() == 401) {
                com.elvavik.library.core.preference.Credentials.notifyUnauthorized(response.request().url().encodedPath());
            }
            // Never retries the request
            return null;
        }
    }

    private static final String logTag = "BitAuthProviderV3";

    private final Provider<Device> deviceProvider;
    private final AuthStore authStore;
    private final SpotifyAccountStore spotifyAccountStore;
    private final TwitterPreferences twitterPreferences;
    private final Gson gson;
    private final Provider<Credentials> credentialsProvider;

    /**
     * Created lazily by createRetrofit and shared by every Retrofit instance; its authenticator is
     * overwritten on each call, so each client gets whichever authenticator was set just before
     * its build.
     */
    private OkHttpClient.Builder clientBuilder;

    private TokensExchangeApi exchangeApi;
    /**
     * Only numbers the started and complete debug entries of a credential re-login so the two can
     * be matched; getAndAdd returns the value before incrementing, starting at 0.
     */
    private final AtomicInteger requestCounter = new AtomicInteger(0);

    public BitAuthProviderV3(AuthStore authStore,
                             SpotifyAccountStore spotifyAccountStore,
                             TwitterPreferences twitterPreferences,
                             Gson gson,
                             Provider<Credentials> credentialsProvider,
                             Provider<Device> deviceProvider)
    {
        this.authStore = authStore;
        this.spotifyAccountStore = spotifyAccountStore;
        this.twitterPreferences = twitterPreferences;
        this.gson = gson;
        this.credentialsProvider = credentialsProvider;
        this.deviceProvider = deviceProvider;
    }

    /**
     * Yields an empty result when buildLoginRequest cannot form a request; otherwise the login
     * result is saved through saveAuth.
     */
    private AuthResult<BitAuthData> loginWithStoredCredentials() throws AuthException
    {
        final UserLoginRequest request = buildLoginRequest();
        if (request == null) {
            return AuthResult.empty();
        }

        return loginFromRequest(request, true);
    }

    /**
     * Builds a new Retrofit and client on every call, with the 401-reporting authenticator
     * attached.
     */
    private TokensGrantApi createGrantApi()
    {
        return createRetrofit(new UnauthorizedAuthenticator())
                .create(TokensGrantApi.class);
    }

    /**
     * Maps the stored auth method to the matching login request for the current device. Returns
     * null when a required id or token is null (requireNonNull throws, and the catch below logs
     * it), when the stored account info is absent, or when the method matches no case. A null auth
     * method also throws a NullPointerException in the switch and ends the same way.
     */
    private UserLoginRequest buildLoginRequest()
    {
        final com.elvavik.library.core.preference.Credentials credentials = credentialsProvider.get();

        try {
            // Missing credential fields surface as a NullPointerException
            switch (credentials.getAuthMethod()) {
                case FACEBOOK:
                    return UserLoginRequest.createFacebookLogin(deviceProvider.get(), new FacebookAccountAuthInfo(Objects.requireNonNull(credentials.getId()), Objects.requireNonNull(credentials.getToken())));
                case SPOTIFY:
                    return UserLoginRequest.createSpotifyLogin(deviceProvider.get(), new SpotifyAccountAuthInfo(Objects.requireNonNull(credentials.getId()), Objects.requireNonNull(credentials.getToken()), spotifyAccountStore.getDisplayName()), spotifyAccountStore.getEmail());
                case TWITTER:
                    final TwitterAccountInfo twitterInfo = twitterPreferences.getAccountInfo();
                    // Without stored account info there is no login to build, so null is returned
                    // directly instead of throwing.
                    return twitterInfo != null ? UserLoginRequest.createTwitterLogin(deviceProvider.get(), twitterInfo) : null;
                case EMAIL:
                    return UserLoginRequest.createEmailLogin(deviceProvider.get(), Objects.requireNonNull(credentials.getId()));
                case VISITOR:
                    return UserLoginRequest.createVisitorLogin(deviceProvider.get(), Objects.requireNonNull(credentials.getId()));
                case TEMPORARY:
                    // A temporary login needs only the device, so this case cannot fail on missing
                    // credential fields.
                    return UserLoginRequest.createTemporaryLogin(deviceProvider.get());
            }
        } catch (NullPointerException e) {
            Log2.logDebug(logTag, e);
        }
        return null;
    }

    /**
     * Expires the stored data only when the caller's token is the current one, so an older token
     * cannot expire a newer session. tokenIsPrefixed chooses whether the comparison uses the
     * formatted access token or the raw one. Returns null when nothing is stored, an expired copy
     * on a match, and otherwise the stored data unchanged.
     */
    private BitAuthData expireIfTokenMatches(String token, boolean tokenIsPrefixed)
    {
        final BitAuthData currentAuthData = authStore.getAuthData();
        if (currentAuthData == null) {
            return null;
        }

        final boolean tokenMatches = tokenIsPrefixed ? Objects.equals(token, currentAuthData.getFormattedAccessToken()) : Objects.equals(token, currentAuthData.getAccessToken());

        if (tokenMatches) {
            authStore.expire();
            // Hands refreshIfNeeded an expired copy, so it goes on to refresh instead of reusing
            // the matched token.
            return currentAuthData.copyAndExpire();
        }

        return currentAuthData;
    }

    private TokensExchangeApi getExchangeApi()
    {
        if (exchangeApi == null) {
            exchangeApi = createRetrofit(null).create(TokensExchangeApi.class);
        }

        return exchangeApi;
    }

    /**
     * Each call builds a fresh OkHttpClient from the shared builder, with a 5 second connect
     * timeout and JSON handled by the injected Gson.
     */
    private Retrofit createRetrofit(Authenticator authenticator)
    {
        if (clientBuilder == null) {
            clientBuilder = new OkHttpClient
                    .Builder()
                    .connectTimeout(5, TimeUnit.SECONDS);
        }

        // The builder is shared, so the authenticator must be set on every call; passing null sets
        // Authenticator.NONE, which clears an authenticator left behind by an earlier call.
        clientBuilder.authenticator(authenticator == null ? Authenticator.NONE : authenticator);

        return new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl("https://fanapi.elvavik.com/v3.0/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * Works through the cases in order. No data means a fresh login from stored credentials. An
     * access token that has not expired is returned as is. Otherwise a refresh token is exchanged,
     * or a simple token is replaced by a temporary login, and anything else gives an empty result.
     * An AuthException on any network path becomes an error result instead of propagating.
     */
    private AuthResult<BitAuthData> refreshIfNeeded(BitAuthData authData)
    {
        if (authData == null) {
            try {
                final int startId = requestCounter.getAndAdd(1);
                Log2.logDebug(logTag, "getValueSync", "findNewAuthForExistingUserAndSave", startId, "started");
                final AuthResult<BitAuthData> result = loginWithStoredCredentials();
                Log2.logDebug(logTag, "getValueSync", "findNewAuthForExistingUserAndSave", startId, "complete");
                return result;
            } catch (AuthException e) {
                return AuthResult.error(e);
            }
        }

        // If the auth data has an access token and it hasn't expired use it
        if (authData.getAccessToken() != null && !authData.isExpired()) {
            return AuthResult.valid(authData);
        }

        // Otherwise if theres a refresh token try to use it
        else if (authData.getFormattedRefreshToken() != null) {
            // The exchange client has no authenticator, so a 401 here is not reported to
            // Credentials; instead it triggers the credential login below.
            final Call<BitAuthData> refreshRequest = getExchangeApi().refreshAuthToken(authData.getFormattedRefreshToken());

            try {
                // On success executeAuthCall saves the new data, which also fires the change
                // notification.
                final Pair<AuthError, BitAuthData> execution = executeAuthCall(refreshRequest, true);

                // A rejected refresh token falls back to a full login; if no login request can be
                // built, the exchange's null data is passed on below.
                if (execution.first != null && execution.first.getCode() == 401) {
                    Log2.logDebug(logTag, "401", refreshRequest.request().url());
                    final UserLoginRequest request = buildLoginRequest();
                    if (request != null) {
                        // Any error from this grant is dropped, and only its data reaches the
                        // result.
                        final Pair<AuthError, BitAuthData> pair = grantToken(request, true);
                        return AuthResult.of(pair.second);
                    }
                }

                return AuthResult.of(execution.second);
            } catch (AuthException authException) {
                return AuthResult.error(authException);
            }
        }

        // A simple token is replaced by a new temporary login
        else if ("simple".equals(authData.getAuthType())) {
            Log2.logDebug(logTag, "expired auth is simple token", authData);

            try {
                // On success this grant is saved, like the other grants in this method.
                final Pair<AuthError, BitAuthData> newTempGrant = grantToken(UserLoginRequest.createTemporaryLogin(deviceProvider.get()), true);
                return AuthResult.of(newTempGrant.second);
            } catch (AuthException e) {
                return AuthResult.error(e);
            }
        }

        // Otherwise there is nothing to refresh with
        Log2.logDebug(logTag, "expired has no refresh token", authData);

        return AuthResult.empty();
    }

    private void notifyAuthChanged(IBitAuthData previousAuth, IBitAuthData currentAuth)
    {
        Log2.logTrace(logTag, "onAuthValueChanged", "previous:", previousAuth);
        Log2.logTrace(logTag, "onAuthValueChanged", "current :", currentAuth);

        // A missing side counts as having no refresh token and no channels, so a first login or a
        // logout also notifies the listener.
        // If the refresh token changes notify the auth listener
        if (!Objects.equals(currentAuth != null ? currentAuth.getRefreshToken() : null, previousAuth != null ? previousAuth.getRefreshToken() : null)) {
            Core.getInstance().getAuthListener().onRefreshTokenChanged();
        }

        // Channels are passed as the new value, which is null when currentAuth is null.
        if (!Objects.equals(currentAuth != null ? currentAuth.getChannels() : null, previousAuth != null ? previousAuth.getChannels() : null)) {
            Core.getInstance().getAuthListener().onChannelsChanged(currentAuth != null ? currentAuth.getChannels() : null);
        }
    }

    /**
     * Runs the call synchronously on the calling thread. A 2xx response with a body returns (null,
     * body), saving it first when saveAuth is set. Any other response or an IOException returns
     * (error, null), including a successful response with no body. Only the
     * AuthException.REAUTH_CODE status escapes as an AuthException, so callers must handle it
     * apart from ordinary errors.
     */
    private Pair<AuthError, BitAuthData> executeAuthCall(Call<BitAuthData> call, boolean saveAuth) throws AuthException
    {
        try {
            final retrofit2.Response<BitAuthData> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                if (saveAuth) {
                    saveAuth(response.body());
                }
                return Pair.create(null, response.body());
            } else {
                if (response.code() == AuthException.REAUTH_CODE) {
                    Log2.logDebug(logTag, AuthException.REAUTH_CODE);
                    throw new AuthException();
                }
                return Pair.create(AuthError.fromResponse(response), null);
            }
        } catch (IOException io) {
            return Pair.create(AuthError.fromException(io), null);
        }
    }

    @Override
    public Pair<AuthError, BitAuthData> grantToken(UserLoginRequest request, boolean saveAuth) throws AuthException
    {
        final Call<BitAuthData> call;
        // Temporary requests go to tokens/access and all others to tokens/grant; both use a newly
        // built grant client.
        if (request.isTemporaryRequest()) {
            call = createGrantApi().createToken(request);
        } else {
            call = createGrantApi().grantAuthToken(request);
        }

        return executeAuthCall(call, saveAuth);
    }

    /**
     * Synchronized so two callers cannot both find expired data and start refreshes or logins in
     * parallel; the second caller runs only after the first has finished. With hasToken false the
     * stored data is used directly; otherwise it is first expired if the token matches.
     */
    private synchronized AuthResult<BitAuthData> resolveAuth(boolean hasToken, String token, boolean tokenIsPrefixed)
    {
        if (!hasToken) {
            return refreshIfNeeded(authStore.getAuthData());
        }

        return refreshIfNeeded(expireIfTokenMatches(token, tokenIsPrefixed));
    }

    /**
     * For example, " abc " becomes "abc"; null or whitespace-only input becomes null.
     */
    private String trimToNull(String value)
    {
        if (value == null) {
            return null;
        }

        final String trimmed = value.trim();
        if (trimmed.length() <= 0) {
            return null;
        }

        return trimmed;
    }

    @Override
    public void setAccessToken(String accessToken)
    {
        final String cleanToken = trimToNull(accessToken);

        // A blank or null token clears the store instead of saving empty data; clearing bypasses
        // saveAuth, so no change notification is sent.
        if (cleanToken != null) {
            saveAuth(BitAuthData.create(cleanToken));
        } else {
            authStore.clear();
        }
    }

    /**
     * Existing data keeps its other fields and only the access token is swapped, even to null when
     * the input is blank. With nothing stored, a non-blank token becomes new data with no refresh
     * token or auth type, and a blank token changes nothing.
     */
    @Override
    public void updateAccessToken(String accessToken)
    {
        final String cleanToken = trimToNull(accessToken);
        final BitAuthData authData = getAuthData();

        if (authData != null) {
            saveAuth(authData.copyWithAccessToken(cleanToken));
        } else if (cleanToken != null) {
            // The expiry is three hours ahead: for a call at time t it is t + 10,800,000 ms.
            saveAuth(BitAuthData.create(null, cleanToken, null, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(3)));
        }
    }

    @Override
    public void saveRefreshToken(String refreshToken)
    {
        final BitAuthData authData = getAuthData();
        // The other fields stay; a null result (no tokens left) clears the store.
        saveAuth(authData != null
                ? BitAuthData.create(trimToNull(refreshToken), authData.getAccessToken(), authData.getAuthType(), authData.getExpiresAtMillis())
                : BitAuthData.create(trimToNull(refreshToken), null, null, 0L));
    }

    @Override
    public void expireAuthToken()
    {
        // Goes to the store directly, so listeners are not notified.
        authStore.expire();
    }

    @Override
    public AuthResult<BitAuthData> loginFromRequest(UserLoginRequest request, boolean saveAuth) throws AuthException
    {
        // Any grant error is discarded; only the data, which is null on failure, reaches
        // AuthResult.of.
        final Pair<AuthError, BitAuthData> result = grantToken(request, saveAuth);
        return AuthResult.of(result.second);
    }

    @Override
    public AuthResult<BitAuthData> refreshAuth()
    {
        return resolveAuth(false, null, false);
    }

    @Override
    public void saveAuth(IBitAuthData authData)
    {
        // Both sides are read back from the store, so the listener compares what the store
        // actually holds rather than the argument passed in.
        final BitAuthData previousAuth = getAuthData();
        authStore.saveAuthData(authData, false);
        notifyAuthChanged(previousAuth, getAuthData());
    }

    @Override
    public void register()
    {
        AuthEventBus.register(this);
    }

    @Override
    public AuthResult<BitAuthData> refreshWithToken(String token, boolean tokenIsPrefixed)
    {
        // Expires the stored data if it still holds this token, then resolves fresh auth under the
        // same lock as refreshAuth.
        return resolveAuth(true, token, tokenIsPrefixed);
    }

    @Override
    public BitAuthData getAuthData()
    {
        return authStore.getAuthData();
    }
}
