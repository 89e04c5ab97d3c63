/*
 * Links a Spotify account and reads Spotify data through the app's API helper. Linking is a chain
 * of asynchronous calls. authenticate opens the Spotify login, and onActivityResult takes the
 * returned code. The code is exchanged for tokens, the profile is fetched and saved, and the
 * account is registered with the server; the optional link listener then hears of completion or
 * failure. getUpdatedAuthTokenAndUserInfo uses the stored refresh token to get a fresh access
 * token and refresh the saved profile without registering again. getAllTrackedArtists pages
 * through followed artists, collects names in shared state and reports to a scan listener.
 */
package com.elvavik.net;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.constant.Constants;
import com.elvavik.interfaces.MusicScanListener;
import com.elvavik.object.Me;
import com.elvavik.preferences.Preferences;
import com.elvavik.preferences.SpotifyAccount;
import com.elvavik.util.Print;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import java.util.ArrayList;

public class SpotifyAuthHelper {

    /**
     * Tags the login activity launch so onActivityResult can pick out its own result.
     */
    private static final int REQUEST_CODE = 9749;

    /**
     * Optional; it is null-checked before every call, so the no-argument constructor works for
     * token refreshes and artist scans.
     */
    private OnAccountLinkCompleteListener mAccountLinkCompleteListener;
    private MusicScanListener         mMusicScanListener;
    /**
     * Collects artist names across all pages of one scan; getAllTrackedArtists clears it at the
     * start of each scan.
     */
    private ArrayList<String>         mArtists         = new ArrayList<String>();
    /**
     * Set once a code response has been handled; after that, this instance ignores any further
     * results for REQUEST_CODE.
     */
    private boolean                   mReceivedResponse = false;


    public interface OnAccountLinkCompleteListener {
        void onAccountLinkComplete();
        void onAccountLinkFailed(VolleyError error);
    }

    public SpotifyAuthHelper() {}

    public SpotifyAuthHelper(OnAccountLinkCompleteListener accountLinkCompleteListener) {
        mAccountLinkCompleteListener = accountLinkCompleteListener;
    }


    /**
     * Asks for an authorization code rather than a token, with the scopes in Constants. The result
     * comes back through the activity's onActivityResult, which must pass it on to this class.
     */
    public void authenticate(BaseActivity activity) {
        AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthenticationResponse.Type.CODE, "bitspot://auth");
        builder.setScopes(Constants.SPOTIFY_SCOPES);
        AuthenticationRequest request = builder.build();

        AuthenticationClient.openLoginActivity(activity, REQUEST_CODE, request);
    }


    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are left alone, so the activity can pass all its results
        // here.
        if (requestCode == REQUEST_CODE && !mReceivedResponse) {
            AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, intent);

            // Other response types, such as errors or cancels, are dropped without notifying the
            // listener.
            if (response.getType() == AuthenticationResponse.Type.CODE) {
                // Set before the exchange starts, so a repeated result cannot start a second
                // exchange.
                mReceivedResponse = true;
                String code = response.getCode();
                Print.log("code for spotify");
                getSpotifyRefreshToken(activity, code);
            }
        }
    }


    /**
     * Exchanges the code for tokens, stores them on the synced Spotify account, then fetches the
     * profile. The progress dialog shown here is hidden when the profile request finishes or a step fails.
     */
    private void getSpotifyRefreshToken(final BaseActivity activity, String code) {
        activity.showProgressDialog(R.string.getting_user_info);

        ApiHelper helper = new ApiHelper(activity);
        helper.getSpotifyRefreshToken(code, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // get current auth token and its expiration time
                try {
                    // A missing field throws and lands in the catch below, which hides the dialog
                    // and reports the failure.
                    String accessToken = response.get("access_token").getAsString();
                    String refreshToken = response.get("refresh_token").getAsString();
                    long expirationSeconds = response.get("expires_in").getAsLong();

                    SpotifyAccount spotifyAccount = Preferences.getInstance().getSyncedAccounts().getSpotify();
                    spotifyAccount.setRefreshToken(refreshToken);
                    spotifyAccount.setCurrentAuthToken(accessToken);
                    // expires_in is in seconds; for example, 3600 gives an expiry of now plus
                    // 3,600,000 ms.
                    spotifyAccount.setAuthExpiration(System.currentTimeMillis() + 1000 * expirationSeconds);

                    // now get user info which also requires the auth token
                    getSpotifyUserInfo(activity, false, accessToken);
                } catch (Exception e) {
                    Print.exception(e);
                    activity.hideProgressDialog();
                    if (mAccountLinkCompleteListener != null) {
                        mAccountLinkCompleteListener.onAccountLinkFailed(new VolleyError(e));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Error getting spotify refresh token");
                activity.hideProgressDialog();
                if (mAccountLinkCompleteListener != null) {
                    mAccountLinkCompleteListener.onAccountLinkFailed(error);
                }
            }
        });
    }


    /**
     * When fromMeResponse is false, this is the linking flow and it goes on to register the
     * account; when true, it is a token refresh and only the name and image are updated.
     */
    private void getSpotifyUserInfo(final VolleyContext volleyContext, final boolean fromMeResponse, String accessToken) {
        final VolleyContext context = volleyContext;
        ApiHelper helper = new ApiHelper(volleyContext);

        helper.getSpotifyUserInfo(accessToken, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Print.log("Spotify User Info Response", response.toString());
                // In the linking flow this also starts the server update before the dialog is
                // hidden.
                handleJsonResponseAndSave(response, fromMeResponse, context);

                // Need to hide progress dialog somewhere. this is the best place
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Error getting spotify user info", error.getMessage());
                // Only a BaseActivity has a progress dialog to hide; other contexts skip this
                // step.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                if (mAccountLinkCompleteListener != null) {
                    mAccountLinkCompleteListener.onAccountLinkFailed(error);
                }
            }
        });
    }


    /**
     * Uses the refresh token already stored on the synced Spotify account. Failures are only
     * logged, and no listener is called.
     */
    public void getUpdatedAuthTokenAndUserInfo(final VolleyContext volleyContext) {
        ApiHelper helper = new ApiHelper(volleyContext);
        helper.getSpotifyAccessToken(Preferences.getInstance().getSyncedAccounts().getSpotify().getRefreshToken(), new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    // A response without access_token is logged as an exception, and the chain
                    // stops here.
                    if (response.has("access_token")) {
                        String accessToken = response.get("access_token").getAsString();
                        getSpotifyUserInfo(volleyContext, true, accessToken);
                    } else {
                        Print.exception(new Exception("access token missing: " + response.toString()));
                    }
                } catch (Exception e) {
                    Print.exception(e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("An Error occurred getting a new Spotify auth token", error.toString());
            }
        });
    }


    /**
     * Each field is read in its own try block, so a missing name does not stop the image from
     * being saved.
     */
    private void handleJsonResponseAndSave(JsonObject jsonObject, final boolean fromMeResponse, VolleyContext volleyContext) {
        try {
            String name = jsonObject.get("display_name").getAsString();
            Preferences.getInstance().getSyncedAccounts().getSpotify().setName(name);
        } catch (Exception e) {
            // No user name for spotify
            Print.exception(e, false);
        }

        try {
            // Takes the url of the first entry in images; an empty or missing array throws, and
            // the stored image URL is left unchanged.
            String imageUrl = jsonObject.get("images").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
            Preferences.getInstance().getSyncedAccounts().getSpotify().setImageUrl(imageUrl);
        } catch (Exception e) {
            // no imageUrl for spotify
            Print.exception(e, false);
        }

        // Only the linking flow registers the account with the server.
        if (!fromMeResponse) {
            updateAccountSettings(volleyContext, fromMeResponse);
        }
    }


    /**
     * Sends the stored name and refresh token. fromMeResponse is always false here, because the
     * only caller runs this only when it is false.
     */
    private void updateAccountSettings(VolleyContext volleyContext, final boolean fromMeResponse){
        ApiHelper helper = new ApiHelper(volleyContext);

        helper.addSpotifyAccount(
                Preferences.getInstance().getSyncedAccounts().getSpotify().getName(),
                Preferences.getInstance().getSyncedAccounts().getSpotify().getRefreshToken(),
                fromMeResponse,
                new VolleyRequestListener<Me>() {
                    @Override
                    public void onResponse(Me response) {
                        Print.log("Got me response after updating spotify preferences");

                        if (mAccountLinkCompleteListener != null) {
                            mAccountLinkCompleteListener.onAccountLinkComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Print.log("Error updating spotify account information");
                        if (mAccountLinkCompleteListener != null) {
                            mAccountLinkCompleteListener.onAccountLinkFailed(error);
                        }
                    }
                }
        );
    }


    /**
     * Fetches one page of followed artists after the given cursor (null for the first page), then
     * calls itself with each new cursor until none is returned.
     */
    private void getSpotifyTrackedArtists(final VolleyContext volleyContext, final String accessToken, final String afterCode) {
        ApiHelper helper = new ApiHelper(volleyContext);
        helper.getSpotifyTrackedArtists(accessToken, afterCode, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                String code = handleSpotifyResponseAndGetNextCode(response, afterCode);
                // Stops when the cursor is null or unchanged, so a repeated cursor cannot cause an
                // endless loop.
                if (code != null && !code.equals(afterCode)) {
                    getSpotifyTrackedArtists(volleyContext, accessToken, code);
                }
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes the listener whatever names were collected before the error.
                mMusicScanListener.error(error, mArtists);
            }
        });
    }


    /**
     * Adds this page's names to mArtists and returns the next cursor, or null at the end. For
     * example, a first page with 20 names, total 50 and cursor "abc" calls progressUpdate(20, 50)
     * and returns "abc"; a page with a null cursor calls syncFinished with all the names.
     */
    public String handleSpotifyResponseAndGetNextCode(JsonObject jsonObject, String oldNextCode) {
        ArrayList<String> artists = new ArrayList<String>();
        for (JsonElement jsonElement : jsonObject.getAsJsonObject("artists").getAsJsonArray("items")) {
            // JSON null items are skipped; every other item must have a name.
            if (!jsonElement.isJsonNull()) {
                artists.add(jsonElement.getAsJsonObject().get("name").getAsString());
            }
        }

        int total = 0;
        String nextCode = null;
        // A missing total or cursor is logged and leaves total at 0 with no next cursor, which
        // ends the scan.
        try {
            total = jsonObject.getAsJsonObject("artists").getAsJsonPrimitive("total").getAsInt();
            if (!jsonObject.getAsJsonObject("artists").getAsJsonObject("cursors").get("after").isJsonNull()) {
                nextCode = jsonObject.getAsJsonObject("artists").getAsJsonObject("cursors").getAsJsonPrimitive("after").getAsString();
            }
        } catch (Exception e) {
            Print.exception(e);
        }

        // Names are kept even if reading the cursor failed.
        mArtists.addAll(artists);
        if (nextCode != null && nextCode.equals(oldNextCode)) {
            // if we repeat the same cursor we are at the end
            nextCode = null;
        }

        // When a listener is set, each page reports exactly one of progress or finish.
        if (nextCode != null && mMusicScanListener != null) {
            mMusicScanListener.progressUpdate(mArtists.size(), total);
        } else if (mMusicScanListener != null) {
            mMusicScanListener.syncFinished(mArtists);
        }

        return nextCode;
    }

    /**
     * Clears the collected names and starts at the first page; results arrive later through the
     * listener.
     */
    public void getAllTrackedArtists(VolleyContext volleyContext, String accessToken, MusicScanListener musicScanListener) {
        mMusicScanListener = musicScanListener;
        mArtists.clear();
        getSpotifyTrackedArtists(volleyContext, accessToken, null);
    }


}
