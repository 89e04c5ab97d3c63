/*
 * Loads the Facebook pages the user has liked and reports the names of those in the
 * "Musician/Band" category to an OnGetArtistsListener. getTrackedArtists first makes sure a usable
 * access token exists, rebuilding one from stored credentials when the current one is missing or
 * expired. onHasValidAccessToken then sends an asynchronous Graph request for me/likes. Its
 * callback converts the org.json result into a Gson array for getArtistFromGraphResponse. Every
 * failure along this path goes through onGraphFailure, which logs it and calls the listener's
 * onFailure, so the listener gets either onSuccess or onFailure for each request.
 */
package com.elvavik.util;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.R;
import com.elvavik.constant.Constants;
import com.elvavik.interfaces.OnGetArtistsListener;
import com.elvavik.preferences.Credentials;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * This class helps integrate with the Facebook SDK and additional functionality
 */
public class FacebookMusicHelper {

    /**
     * Takes the SDK's process-wide current token, which is null when no Facebook login is active;
     * getTrackedArtists replaces a null or expired token before any request.
     */
    public FacebookMusicHelper () {
        mAccessToken = AccessToken.getCurrentAccessToken();
    }

    public FacebookMusicHelper(AccessToken sessionToUse) {
        mAccessToken = sessionToUse;
    }
    
    /**
     * Token for the Graph request; it is reassigned in getTrackedArtists when it is null or
     * expired.
     */
    private AccessToken mAccessToken;
    /**
     * Listener from the latest getTrackedArtists call; both the success and failure paths skip the
     * callback when it is null.
     */
    private OnGetArtistsListener mGetArtistsListener;

    public void getTrackedArtists(Context context, OnGetArtistsListener onGetArtistsListener) {
        mGetArtistsListener = onGetArtistsListener;

        // A null or expired token is rebuilt from stored credentials; without credentials the call
        // fails at once and no request is sent.
        if(mAccessToken == null || mAccessToken.isExpired()) {

            if(Credentials.getCurrentUserCredentials() != null) {

                // Set access token to the current user's
                Credentials credentials = Credentials.getCurrentUserCredentials();
                // Rebuilds a token from the saved auth token and user id, with the app id from
                // resources and the fixed login permissions; the null arguments leave the optional
                // token fields unset.
                AccessToken token = new AccessToken(
                        credentials.getAuthToken(),
                        context.getString(R.string.facebook_application_id),
                        credentials.getAuthId(),
                        Arrays.asList(Constants.FACEBOOK_LOGIN_PERMISSIONS),
                        null,
                        null,
                        null,
                        null
                );
                // The token is also installed as the SDK's current token, so later code that reads
                // AccessToken.getCurrentAccessToken() sees the same one.
                AccessToken.setCurrentAccessToken(token);
                mAccessToken = token;

                onHasValidAccessToken();
            } else {
                onGraphFailure(new Exception("Facebook session has expired and no credentials could be found to make a new one"));
            }
        } else {
            onHasValidAccessToken();
        }
    }

    private void onHasValidAccessToken() {
        Bundle bundle = new Bundle();
        // Asks only for name and category, which are the two fields getArtistFromGraphResponse
        // reads. The large limit tries to fetch all likes as one page, because only the first page
        // of the response is read.
        bundle.putString("fields", "name,category");
        bundle.putInt("limit", 10000);
        try {
            new GraphRequest(
                    mAccessToken,
                    "me/likes",
                    bundle,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            if (response.getError() == null) {
                                try {
                                    // Errors here, such as a missing "data" array or a null result
                                    // from the conversion, are caught and reported through
                                    // onGraphFailure.
                                    getArtistFromGraphResponse(convertJSONArrayToJsonArray(response.getJSONObject().getJSONArray("data")));
                                } catch (Exception e) {
                                    onGraphFailure(e);
                                }
                            } else {
                                onGraphFailure(response.getError().getException());
                            }
                        }
                    }
            ).executeAsync();
        } catch (Exception e) {
            Print.exception(e);
            onGraphFailure(e);
        }
    }

    private void onGraphFailure(Exception e) {
        Print.log("Failed to get Facebook liked artists");
        Print.exception(e);
        if(mGetArtistsListener != null) {
            mGetArtistsListener.onFailure();
        }
    }

    /**
     * Matches an artist name surrounded by optional page-related words
     */
    private static final Pattern PATTERN = Pattern.compile(
        "(?:" +
                "(?:^.*? |^)" +     // some string and a space or the beginning of the string
                "(?:page\\s+)" +        // the word "page" and whitespace
                "(?:of\\s+)?" +         // optionally the words "of" and whitespace
        ")?" +                  // ...but the whole thing is optional
        "(.*?)" +                   // capture the artist name
        "(?:" +
                "(?:\\s+|'s\\s+)" +     // whitespace or "'s" and whitespace
                "(?:official|fan)?" +   // optionally one of the words "official" or "fan"
                "\\s*" +                // maybe some whitespace
                "(?:band)?" +           // optionally followed by the word "band"
                "\\s*" +                // maybe some whitespace
                "(?:page)?" +           // optionally followed by the word "page"
        ")?" +                  // ...but the whole thing is optional
        "$"
        , Pattern.CASE_INSENSITIVE);

    /**
     * Keeps only JSON objects whose category is exactly "Musician/Band". For example, a page with
     * category "Musician/Band" is kept and one with category "Musician" is dropped. An entry that
     * throws is logged and skipped, so onSuccess still gets the rest of the names, or an empty
     * list.
     */
    public void getArtistFromGraphResponse(JsonArray artists) {

        ArrayList<String> potentialArtists = new ArrayList<>();
        for (JsonElement element : artists) {
            try {
                if (element.isJsonObject() && element.getAsJsonObject().has("category") && "Musician/Band".equals(element.getAsJsonObject().get("category").getAsString())) {
                    // Gson's toString on a string value returns it in JSON form with quotes, e.g.
                    // "\"Radiohead\"", and cleanUpBandName strips those quotes to give Radiohead.
                    final String bandName = cleanUpBandName(element.getAsJsonObject().get("name").toString());
                    if(bandName != null) {
                        potentialArtists.add(bandName);
                    }
                }
            } catch(Exception e) {
                Print.log(e.toString());
            }
        }

        if(mGetArtistsListener != null) {
            mGetArtistsListener.onSuccess(potentialArtists);
        }
    }

    private String cleanUpBandName(String bandName) {
        // Removes every double-quote character, including any inside the name; null is returned
        // unchanged.
        return  bandName == null ? bandName : bandName.replace("\"", "");
    }

    private JsonArray convertJSONArrayToJsonArray(JSONArray artistsArray) {
        JsonParser parser = new JsonParser();
        JsonElement artistElements = parser.parse(artistsArray.toString());
        // Returns null when the text does not parse to an array; the caller then fails and reports
        // this through onGraphFailure.
        return artistElements.isJsonArray() ? artistElements.getAsJsonArray() : null;
    }
}
