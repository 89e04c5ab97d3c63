package unnamed;

import android.content.Context;

/**
 * Cached values kept in their own preference file, so that clearing them leaves the login alone.
 */
public class CacheStore extends PreferenceStore {

    public CacheStore(Context context) {
        super(context, "BIT_Cache");
    }

    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
