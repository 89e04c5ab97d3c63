package com.elvavik.library.core.provider.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpotifyAccountStore;

/**
 * How the Spotify link keeps its tokens: a token answer is stored, and only a new refresh token
 * counts as a change; a stored access token is used without asking the token service, and is
 * dropped when a sync names another account.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyApiHelperTest {

    private final SpotifyAccountStore account = new SpotifyAccountStore(ApplicationProvider.getApplicationContext());
    private final SpotifyApiHelper helper = new SpotifyApiHelper(account);

    private static SpotifyAuthTokenResponse answer(String json) {
        return new Gson().fromJson(json, SpotifyAuthTokenResponse.class);
    }

    @Test
    public void onlyANewRefreshTokenCountsAsAChange() {
        account.setRefreshToken("refresh-1");

        assertFalse(helper.saveAndReturnIfRefreshTokenChanged(
                answer("{\"access_token\":\"access-1\",\"expires_in\":3600,\"refresh_token\":\"refresh-1\"}")));
        assertEquals("access-1", account.getAccessToken());
        assertEquals(3600, account.getExpiresIn());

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
        account.setAccessToken("stored");
        assertEquals("stored", helper.getOrFetchNewAuthToken(false).blockingGet());
    }

    @Test
    public void aSyncedAccountReplacesTheLinkOnlyWhenItIsAnotherOne() {
        assertTrue(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana")));
        assertFalse(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana")));
        assertFalse(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", null, null)));
        assertNull(account.getRefreshToken());
    }

    @Test
    public void anotherSyncedAccountDropsTheStoredAccessToken() {
        account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("dana", "refresh-1", "Dana"));
        account.setAccessToken("dana-access");
        assertTrue(account.updateSpotifyAccount(new com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo("sam", "refresh-2", "Sam")));
        assertNull(account.getAccessToken());
    }
}
