/*
 * A JSON requester that marks every request as needing authentication and supplies the stored
 * Spotify access token as a Bearer value.
 */
package com.elvavik.net;

public class SpotifyJsonVolleyRequester extends JsonObjectVolleyRequester {

    private String mAccessToken;

    public SpotifyJsonVolleyRequester(VolleyContext volleyContext, String accessToken) {
        super(volleyContext);
        mAccessToken = accessToken;
    }

    @Override
    protected boolean authenticationRequired(String apiUrl) {
        return true;
    }

    @Override
    protected String getAuthorizationValue(String apiUrl) {
        // A null token gives null rather than "Bearer null".
        return mAccessToken != null ? String.format("Bearer %s", mAccessToken) : null;
    }

}
