/*
 * Drives SpotifyApiHelper over a SpotifyAccountStore built on the application context, and the
 * tests read back through that store what the helper wrote. Token answers are parsed with Gson
 * from JSON strings, so only the fields each string names are set. The certificate test builds an
 * OkHttp client whose last interceptor returns a 200 response carrying a chosen TLS handshake.
 * SpotifyAuthApiInterceptor therefore judges that handshake without any network connection.
 */
package com.elvavik.library.core.provider.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import unnamed.SpotifyAccountStore;

/**
 * How the Spotify link keeps its tokens: a token answer is stored, and only a new refresh token
 * counts as a change; a stored access token is used without asking the token service, and is
 * dropped when a sync names another account. The token service is called only when the server's
 * own certificate is issued for the app's domain.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyApiHelperTest {

    /**
     * The helper wraps this same store, so anything it saves is visible through account.
     */
    private final SpotifyAccountStore account = new SpotifyAccountStore(ApplicationProvider.getApplicationContext());
    private final SpotifyApiHelper helper = new SpotifyApiHelper(account);

    /**
     * Fields missing from the JSON keep the defaults of SpotifyAuthTokenResponse.
     */
    private static SpotifyAuthTokenResponse answer(String json) {
        return new Gson().fromJson(json, SpotifyAuthTokenResponse.class);
    }

    @Test
    public void onlyANewRefreshTokenCountsAsAChange() {
        // Seeding the same refresh token as the first answer makes that answer count as no change.
        account.setRefreshToken("refresh-1");

        // Same refresh token: the call returns false, yet the access token and expiry are still
        // saved.
        assertFalse(helper.saveAndReturnIfRefreshTokenChanged(
                answer("{\"access_token\":\"access-1\",\"expires_in\":3600,\"refresh_token\":\"refresh-1\"}")));
        assertEquals("access-1", account.getAccessToken());
        assertEquals(3600, account.getExpiresIn());

        // A new refresh token returns true and saves the scope string as well; this answer has no
        // expires_in.
        assertTrue(helper.saveAndReturnIfRefreshTokenChanged(
                answer("{\"access_token\":\"access-2\",\"refresh_token\":\"refresh-2\",\"scope\":\"user-read-email\"}")));
        assertEquals("refresh-2", account.getRefreshToken());
        assertEquals("user-read-email", account.getScopes());

        // An answer without an access token stores nothing, not even its refresh token.
        assertFalse(helper.saveAndReturnIfRefreshTokenChanged(answer("{\"refresh_token\":\"refresh-3\"}")));
        assertEquals("refresh-2", account.getRefreshToken());
        assertEquals("access-2", account.getAccessToken());
    }

    @Test
    public void aStoredAccessTokenIsUsedUnlessTheCacheIsIgnored() {
        // With false passed and a token stored, the single emits the stored value as it is.
        account.setAccessToken("stored");
        assertEquals("stored", helper.getOrFetchNewAuthToken(false).blockingGet());
    }

    @Test
    public void aSyncedAccountReplacesTheLinkOnlyWhenItIsAnotherOne() {
        // Empty store: the first link is a change; the identical info a line later is not.
        assertTrue(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana")));
        assertFalse(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana")));
        // Same id with null refresh token and name reports no change, yet the stored refresh token
        // is cleared.
        assertFalse(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", null, null)));
        assertNull(account.getRefreshToken());
    }

    @Test
    public void anotherSyncedAccountDropsTheStoredAccessToken() {
        account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana"));
        account.setAccessToken("dana-access");
        // Switching from id "dana" to "sam" reports a change and leaves no access token stored.
        assertTrue(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("sam", "refresh-2", "Sam")));
        assertNull(account.getAccessToken());
    }

    @Test
    public void theTokenServiceIsCalledOnlyWhenTheServersOwnCertificateNamesTheAppsDomain() throws Exception {
        List<Certificate> certificates;
        // Copying into an ArrayList keeps the file's order, which subList(1, 2) below relies on.
        try (InputStream pem = getClass().getResourceAsStream("/handshake_certificates.pem")) {
            // The first is issued for notelvavik.com.example.org, the second for *.elvavik.com.
            certificates = new ArrayList<>(CertificateFactory.getInstance("X.509").generateCertificates(pem));
        }
        try {
            // With the other-domain certificate first, the interceptor throws an IOException whose
            // message is "Invalid certificate".
            callTokenService(certificates);
            fail("a server certificate for another domain was accepted");
        } catch (IOException expected) {
            assertEquals("Invalid certificate", expected.getMessage());
        }
        // subList(1, 2) leaves only the *.elvavik.com certificate, which covers oauth.elvavik.com,
        // so the canned 200 comes back.
        assertEquals(200, callTokenService(certificates.subList(1, 2)).code());
    }

    private static Response callTokenService(List<Certificate> serverCertificates) throws IOException {
        // The peer certificates are the given list in order; there are no local certificates.
        Handshake handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256,
                serverCertificates, Collections.emptyList());
        // The auth interceptor runs first and gets, from proceed, the response the second
        // interceptor builds; the second never calls proceed, so no connection is made and its
        // handshake is the one checked.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SpotifyAuthApiInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").handshake(handshake).body(ResponseBody.create("", null)).build())
                .build();
        // The host here is the one the wildcard certificate covers.
        return client.newCall(new Request.Builder().url("https://oauth.elvavik.com/spotify/token").build()).execute();
    }
}
