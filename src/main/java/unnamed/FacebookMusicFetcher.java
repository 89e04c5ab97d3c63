/*
 * Fetches the music pages a user liked on Facebook through the Graph API and reports them to a
 * FacebookCallback. loadLikedArtists first stores the listener. It then uses the current access
 * token, or builds one from saved credentials, before calling requestLikedArtists. That request
 * runs asynchronously, and its response passes through toGsonArray and parseArtists, which hands
 * ArtistItems to onSuccess. Any failure along the way goes to reportFailure, which logs it and
 * calls onError. The listener is a shared field, so a second loadLikedArtists call replaces the
 * callback that earlier responses will report to.
 */
package unnamed;

import com.google.gson.JsonElement;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.google.gson.JsonParser;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// Obtains the list of music pages the user liked on Facebook
public class FacebookMusicFetcher {
    
    /**
     * Starts as whatever AccessToken.getCurrentAccessToken() returns and may be null; loadLikedArtists checks for that
     * before using it.
     */
    public AccessToken accessToken;
    /**
     * Set by loadLikedArtists; parseArtists and reportFailure skip the callback while it is null.
     */
    public FacebookCallback listener; 

    public FacebookMusicFetcher() {
        this.accessToken = AccessToken.getCurrentAccessToken();
    }
    
    public final String stripQuotes(String value) {
        if (value != null) {
            // Removes every double quote, not only the outer pair, because toString on a Gson
            // string element keeps its JSON quotes: "Daft Punk" with quotes becomes Daft Punk.
            return value.replace("\"", "");
        }
        return value;
    }
    
    // Converts the Graph API data array to a list of ArtistItems and hands it to the listener
    public void parseArtists(JsonArray data) {
        ArrayList<ArtistItem> artists = new ArrayList<>();

        // data is an array
        for (JsonElement node : data) {
            try {
                // A missing name or id field throws here; the entry is logged and skipped, and the
                // loop goes on with the rest.
                String name = stripQuotes(node.getAsJsonObject().get("name").toString());
                String id = node.getAsJsonObject().get("id").getAsString();
                if (name != null) {
                    artists.add(new ArtistItem(id, name));
                }
            } catch (Exception e) {
                Log2.logTrace("FacebookMusic", e.toString());
            }
        }

        // The listener receives the list even when it is empty or every entry was skipped.
        if (listener != null) {
            listener.onSuccess(artists);
        }
    }

    // Loads a list of the user's favorite facebook artists
    public void loadLikedArtists(final Context context, @NonNull FacebookCallback listener) {
        this.listener = listener;
        
        // An expired token takes the same path as a missing one and is rebuilt from credentials.
        if (accessToken != null && !accessToken.isExpired()) {
            requestLikedArtists();
        } else {
            // Builds a token from the saved credentials, passes it to AccessToken.setCurrentAccessToken and keeps it,
            // so requestLikedArtists sends this token.
            if (Credentials.getCurrent().isFacebookAuth()) {
                final Credentials credentials = Credentials.getCurrent();
                final AccessToken customAccessToken = new AccessToken(credentials.getToken(),
                        context.getString(R.string.facebook_application_id), credentials.getId(),
                        BitPreferences.getExistingInstance().getFacebookLoginPermissions(), null, null, null, null, null, null);
                AccessToken.setCurrentAccessToken(customAccessToken);
                this.accessToken = customAccessToken;
                requestLikedArtists();
            } else {
                reportFailure(new Exception("Facebook session has expired and no credentials could be found to make a new one"));
            }
        }
    }
    
    public final JsonArray toGsonArray(JSONArray json) {
        // Converts the org.json array into a Gson tree by reparsing its text; a result that is not
        // an array gives null.
        JsonElement jsonNode = JsonParser.parseString(json.toString());
        if (jsonNode.isJsonArray()) {
            return jsonNode.getAsJsonArray();
        }
        return null;
    }
    
    public final void reportFailure(Exception e) {
        Log2.logTrace("FacebookMusic", "Failed to get Facebook liked artists");
        Log2.reportException(e);

        if (listener != null) {
            listener.onError();
        }
    }

    public final void requestLikedArtists() {
        final Bundle params = new Bundle();
        params.putString("fields", "name,category");
        // Asks for up to 10000 items in one page; only the data array of this single response is
        // read.
        params.putInt("limit", 10000);
        params.putString("locale", "en_US");
            
        try {
            GraphRequest graphRequest = new GraphRequest(accessToken, "me/music", params, HttpMethod.GET, response -> {
                if (response.getError() == null) {
                    try {
                        // A response without a data array throws a JSONException, which is caught
                        // below and reported as a failure.
                        final JsonArray data = toGsonArray(response.getJSONObject().getJSONArray("data"));
                        parseArtists(data);
                    }
                    catch(Exception e) {
                        reportFailure(e);
                    }
                }
                else {
                    reportFailure(response.getError().getException());
                }
            });
            // executeAsync returns before the response arrives, so the callback above runs later.
            graphRequest.executeAsync();
        }
        catch (Exception e) {
            Log2.reportException(e);
            reportFailure(e);
        }
    }
}
