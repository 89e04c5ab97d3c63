package unnamed;

import android.content.Context;

public class SettingsStore extends PreferenceStore {

    public final boolean enabledByDefault;

    public SettingsStore(Context context, boolean enabledByDefault) {
        super(context);
        this.enabledByDefault = enabledByDefault;
    }

    /** Whether the setting is on; until the user changes it, enabledByDefault. */
    public boolean isEnabled() {
        return getBoolean("settings_enabled", enabledByDefault);
    }

    public void setEnabled(boolean enabled) {
        putBoolean("settings_enabled", enabled);
    }

    /** The stage that the discover sections request appends to its path; empty for the default. */
    public String getApiVersion() {
        return getString("discover_api_version", "");
    }
}
