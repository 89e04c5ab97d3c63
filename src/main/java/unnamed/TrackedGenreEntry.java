package unnamed;

import android.net.Uri;

import com.elvavik.library.core.database.Tables;

/**
 * The uri that watchers of the tracked genres listen on; the list itself lives in the preferences.
 */
public final class TrackedGenreEntry {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Tables.BASE_URI, "tracked_genres");

    private TrackedGenreEntry() {
    }
}
