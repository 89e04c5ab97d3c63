package unnamed;

import android.os.Bundle;

/**
 * Loads the media items that a play request names (the request's query and extras) and hands them
 * to the callback, or null when there are none.
 */
public interface MediaChildrenLoader {
    void loadTracks(String query, Bundle extras, ListCallback callback);
}
