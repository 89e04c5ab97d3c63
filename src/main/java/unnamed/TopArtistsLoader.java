/*
 * Loads the device's music artists ranked by track count, guarded by the audio-read permission
 * that fits the Android version. requestPermission asks through CalendarAccountDataSource and
 * reports the result to a PermissionCallback, and hasPermission checks the same permission.
 * queryArtists reads the artist column of MediaStore audio, and countArtists tallies tracks per
 * name. The result is sorted by count, stripped of "<unknown>" and cut to a fraction set by a
 * feature flag. loadArtistsAsync runs that query inside a Single.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.elvavik.library.core.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class TopArtistsLoader {
    public static final Companion Companion = new Companion();
    public static final int MAX_ITEMS = 8;
    public final BaseActivity activity;
    public CalendarAccountDataSource permissions;

    public interface PermissionCallback {
        void onDenied();
        void onSuccess();
    }

    public static final class Companion {
        public Companion() {
        }

        public final TopArtistsLoader create(BaseActivity activity) {
            return new TopArtistsLoader(activity);
        }
    }

    public TopArtistsLoader(BaseActivity activity) {
        this.activity = activity;
        this.permissions = new CalendarAccountDataSource(activity, activity);
    }

    public final void requestPermission(PermissionCallback permissionCallback) {
        // API level TIRAMISU and later use READ_MEDIA_AUDIO, and earlier levels use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_AUDIO"
                : "android.permission.READ_EXTERNAL_STORAGE";

        this.permissions.requestPermissions(
                31337,
                (results, requestCode, granted) -> {
                    // Success needs both the matching request code 31337 and a grant. Any other
                    // combination, including a different code, reports denial.
                    if (requestCode == 31337 && granted) {
                        permissionCallback.onSuccess();
                    } else {
                        permissionCallback.onDenied();
                    }
                },
                permission
        );
    }

    public final boolean hasPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? CalendarAccountDataSource.hasPermission(this.activity, "android.permission.READ_MEDIA_AUDIO")
                : CalendarAccountDataSource.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public final List queryArtists() {
        Cursor cursor = this.activity.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"artist"},
                null,
                null,
                "artist ASC");
        // A null cursor throws NullPointerException, which loadArtistsAsync delivers as the
        // Single's error.
        if (cursor == null) {
            throw new NullPointerException();
        }
        
        Map artistCounts = countArtists(cursor);
        String percentageValue = Analytics.getInstance().getFeatureFlags().getString("android_scan_percentage");
        // A missing or empty flag falls back to 0.75. A value that can't be parsed makes
        // Float.parseFloat throw NumberFormatException.
        float percentage = (percentageValue == null || percentageValue.length() <= 0) ? 0.75f : Float.parseFloat(percentageValue);
        // Artists ordered by track count, most frequent first, without the "<unknown>" entry
        List artists = SequencesKt.toList(
                SequencesKt.filterNot(
                        CollectionsKt.asSequence((Iterable) MapsKt.toMap(
                                CollectionsKt.sortedWith(MapsKt.toList(artistCounts), new ArtistCountComparator())
                        ).keySet()),
                        artistName -> isUnknown((String) artistName))
        );
        // Kotlin's toMap keeps the sorted order, and sortedWith is stable, so artists with equal
        // counts stay in the query's ascending name order. The cut truncates; for example, 0.75 ×
        // 10 artists = 7.5 becomes 7, which keeps indices 0 to 6.
        return artists.subList(0, (int) ((double) percentage * artists.size()));
    }

    public final Single<List<String>> loadArtistsAsync() {
        // Nothing is queried until the Single is subscribed, and the query then runs on the
        // subscriber's scheduler.
        return Single.fromCallable(() -> queryArtists());
    }

    public static boolean isUnknown(String artistName) {
        // The match ignores case, so "<Unknown>" is excluded as well.
        return StringsKt.equals(artistName, "<unknown>", true);
    }

    public final Map countArtists(Cursor cursor) {
        // A LinkedHashMap keeps names in the order they are first seen, which is the cursor's
        // ascending order.
        Map artistCounts = new LinkedHashMap();
        try {
            while (cursor.moveToNext()) {
                Object artistName = cursor.getString(cursor.getColumnIndex("artist"));
                Object obj = artistCounts.get(artistName);
                int intValue = obj != null ? (Integer) obj : 0;
                artistCounts.put(artistName, Integer.valueOf(intValue + 1));
            }
        } catch (Exception e) {
            Log2.reportException(e);
        } finally {
            cursor.close();
        }
        return artistCounts;
    }
}
