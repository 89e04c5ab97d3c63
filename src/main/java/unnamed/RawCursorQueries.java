/*
 * Runs a raw query string through a ContentResolverInterface against the Tables.RAW_QUERY URI and
 * returns the Cursor it gives back.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.Tables;

/**
 * Methods returning a {@link Cursor} from a raw query.
 */
public abstract class RawCursorQueries {
    public static Cursor queryRaw(ContentResolverInterface contentResolver, String rawQuery) {
        Uri uri = Tables.RAW_QUERY;
        // The raw text is the third argument, and every argument after the URI except that one is
        // null.
        return contentResolver.query(uri, null, rawQuery, null, null);
    }

    public static Cursor rawQuery(ContentResolverInterface contentResolver, String rawQuery) {
        // Gives the same result as queryRaw by calling it unchanged.
        return queryRaw(contentResolver, rawQuery);
    }
}
