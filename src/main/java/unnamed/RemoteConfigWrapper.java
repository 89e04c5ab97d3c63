/*
 * Reads Firebase Remote Config values for the ArgumentsReader interface and starts a
 * fetch-and-activate as soon as it is constructed. The constructor sets a one-hour minimum fetch
 * interval and local defaults. On completion it copies a non-empty ab_home_screen_group value into
 * an analytics user property, then passes the success flag to the optional callback and to
 * FirebaseRelay. Getters read whatever values are active when called, so before the fetch finishes
 * they return defaults or earlier activated values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

public class RemoteConfigWrapper implements ArgumentsReader {
    public static final String TAG = "du9";

    public FirebaseRemoteConfig config;

    public RemoteConfigWrapper(Context context, boolean isDebug, FetchCallback callback) {
        config = FirebaseRemoteConfig.getInstance();

        // With a 3600-second minimum interval, fetches within an hour of the last one reuse cached
        // values instead of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
        config.setConfigSettings(configSettings);

        config.setDefaults(RemoteConfigDefaults.DEFAULTS);

        config.fetchAndActivate().addOnCompleteListener(task -> {
            Log2.logWarning(TAG, "firebase remote config fetched");
            if (task.isSuccessful()) {
                Log2.logWarning(TAG, "firebase remote config successful");
                // On success the values are already activated, so the group read here is the
                // freshly fetched one.
                String groupName = getString("ab_home_screen_group");
                if (!TextUtils.isEmpty(groupName)) {
                    FirebaseAnalytics.getInstance(context).setUserProperty("ab_home_screen_group", groupName);

                }
            } else {
                Log2.logWarning(TAG, "firebase remote config not fetched");
            }

            // The callback and the relay run on both success and failure and receive the same
            // flag.
            if (callback != null) {
                callback.onComplete(task.isSuccessful());
            }
            FirebaseRelay.get().accept(task.isSuccessful());
        });
    }

    // Empty values are reported as null.
    @Override
    public String getString(String key) {
        String result = config != null ? config.getString(key) : null;
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        return result;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // Missing or empty values return the default, and so do non-numeric ones such as "12a".
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }

        return defaultValue;
    }

    @Override
    public boolean containsKey(String key) {
        // Returns the key's boolean value rather than whether the key exists, so a key set to
        // false reports false.
        return config != null && config.getBoolean(key);
    }

    @Override
    public FirebaseRemoteConfigValue getValue(String key) {
        return config != null ? config.getValue(key) : null;
    }

    public interface FetchCallback {
        void onComplete(boolean isSuccessful);
    }
}
