package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * The device's own music as a source: linked once the app may read audio files (the permission
 * that TopArtistsLoader asks for), and scanned while switched on.
 */
public class LocalStorageAccount extends MusicAccountStore {

    public LocalStorageAccount(Context context) {
        super(context, "local_storage");
    }

    @Override
    public boolean hasValue() {
        return CalendarAccountDataSource.hasPermission(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_AUDIO"
                : "android.permission.READ_EXTERNAL_STORAGE");
    }
}
