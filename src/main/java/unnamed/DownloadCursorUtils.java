/*
 * Position tests come from getCount and getPosition, while moves compute a target index for
 * moveToPosition, so bounds handling and each move's result are left to the cursor itself.
 */
package unnamed;

import androidx.media3.exoplayer.offline.DownloadCursor;

/**
 * Static utility methods for {@link DownloadCursor}s.
 */
public abstract class DownloadCursorUtils {

    /**
     * An empty cursor counts as both before first and after last.
     */
    public static boolean isBeforeFirst(DownloadCursor cursor) {
        if (cursor.getCount() == 0) { // empty cursor
            return true;
        }
        return cursor.getPosition() == -1;
    }

    public static boolean isAfterLast(DownloadCursor cursor) {
        if (cursor.getCount() == 0) { // empty cursor
            return true;
        }
        return cursor.getPosition() == cursor.getCount();
    }

    public static boolean isFirst(DownloadCursor cursor) {
        // A cursor with zero rows is never on its first row.
        return cursor.getPosition() == 0 && cursor.getCount() != 0;
    }

    /**
     * With 5 rows only position 4 is last; the count check stops position -1 on an empty cursor
     * from matching count - 1.
     */
    public static boolean isLast(DownloadCursor cursor) {
        int count = cursor.getCount();
        return cursor.getPosition() == (count - 1) && count != 0;
    }

    public static boolean moveToFirst(DownloadCursor cursor) {
        return cursor.moveToPosition(0);
    }

    public static boolean moveToLast(DownloadCursor cursor) {
        // On an empty cursor the target is -1.
        return cursor.moveToPosition(cursor.getCount() - 1);
    }

    public static boolean moveToNext(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() + 1);
    }

    public static boolean moveToPrevious(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() - 1);
    }
}
