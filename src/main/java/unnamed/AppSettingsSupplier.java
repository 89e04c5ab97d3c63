/*
 * Supplies the string stored under "app_settings_json" in the given SharedPreferences, or "{}"
 * when that key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzgub;

public final class AppSettingsSupplier implements zzgub {
    public final SharedPreferences prefs;

    public AppSettingsSupplier(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final Object zza() {
        return prefs.getString("app_settings_json", "{}");
    }
}
