/*
 * Keeps the app's day/night theme in line with a stored dark-mode preference string. initNightMode
 * creates a WebView once per process and then applies the saved preference. setNightMode stores a
 * new preference, applies it and has the activity re-evaluate day/night. applyNightMode maps
 * "dark" and "light" to fixed modes and anything else to a system-dependent default.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.TaskStackBuilder;

public abstract class NightModeManager {

    public static final String TAG = "w9c";

    /**
     * Process-wide flag set by the first initNightMode call, so later calls skip WebView creation.
     */
    public static boolean webViewInitialized;

    public static boolean isDarkMode() {
        // Case-sensitive match on "dark"; "default" or any other value counts as not dark.
        return BitPreferences.getExistingInstance().getDarkModePreference().equals("dark");
    }

    public static void initNightMode(Context context) {
        if (!webViewInitialized) {
            final long startTime = System.currentTimeMillis();
            try {
                // Let's create a webview to avoid night mode issues
                new WebView(context.getApplicationContext());
            } catch (Exception e) {
                Log2.logDebug(TAG, "Got exception while trying to instantiate WebView to avoid night mode issue. Ignoring problem.", e);
            }
            // Set even when construction threw, so a failed attempt is not retried.
            webViewInitialized = true;
            // Logs how many milliseconds the WebView attempt took.
            Log2.logError(TAG, "web view creation time: ", System.currentTimeMillis() - startTime);
        }
        // Runs on every call, not only the first.
        applyNightMode(BitPreferences.getExistingInstance().getDarkModePreference());
    }

    public static void setNightMode(String darkModePreference, AppCompatActivity activity, TaskStackBuilder taskStackBuilder) {
        BitPreferences.getExistingInstance().setDarkModePreference(darkModePreference);
        applyNightMode(darkModePreference);
        // Runs after the new default mode is set, so the activity picks up the new value.
        activity.getDelegate().applyDayNight();
    }

    public static void applyNightMode(String darkModePreference) {
        String mode = darkModePreference;
        // A null preference throws NullPointerException in this string switch.
        switch (mode) {
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                // Q is API level 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Day/night follows the system.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    // Day/night follows the battery saver.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
        }
    }

    /**
     * Turns the stored preference into a NightMode; an unrecognized string yields null from
     * fromName rather than an exception.
     */
    public static NightMode getSavedMode() {
        try {
            return NightMode.fromName(BitPreferences.getExistingInstance().getDarkModePreference());
        } catch (Exception e) {
            Log2.logDebug(TAG, e);
            // Reached only if reading or parsing throws.
            return NightMode.DEFAULT_MODE;
        }
    }

    public enum NightMode {
        LIGHT_MODE("light"),
        DARK_MODE("dark"),
        DEFAULT_MODE("default");

        private final String name;

        NightMode(String name) {
            this.name = name;
        }

        public static NightMode fromName(String name) {
            // Matching is exact and case-sensitive; e.g. "Dark" is reported and gives null.
            if (DEFAULT_MODE.name.equals(name)) {
                return DEFAULT_MODE;
            } else if (LIGHT_MODE.name.equals(name)) {
                return LIGHT_MODE;
            } else if (DARK_MODE.name.equals(name)) {
                return DARK_MODE;
            } else {
                ErrorReporter.report("Unrecognized type", name);
                return null;
            }
        }
    }

}
