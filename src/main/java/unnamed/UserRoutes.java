/*
 * Builds the app's web links to a user, event, artist, venue or festival page from the shared base
 * address, a one-letter path segment and the numeric id.
 */
package unnamed;

import android.net.Uri;

/**
 * Web links to the app's pages.
 */
public final class UserRoutes {

    public static final String BASE_URL = "https://www.elvavik.com";

    private UserRoutes() {
    }

    /**
     * The id goes in as decimal text, unchecked, so user 42 gives the base followed by /u/42, and
     * zero or a negative id still parses.
     */
    public static Uri userUri(int userId) {
        return Uri.parse(BASE_URL + "/u/" + userId);
    }

    public static Uri eventUri(int eventId) {
        return Uri.parse(BASE_URL + "/e/" + eventId);
    }

    public static Uri artistUri(int artistId) {
        return Uri.parse(BASE_URL + "/a/" + artistId);
    }

    public static Uri venueUri(int venueId) {
        return Uri.parse(BASE_URL + "/v/" + venueId);
    }

    public static Uri festivalRoute(int festivalId) {
        return Uri.parse(BASE_URL + "/f/" + festivalId);
    }
}
