/*
 * Reads and writes app settings as named values through the getBoolean, getString, putBoolean and
 * putString methods it inherits. Each getter and setter pair shares one fixed key, and the
 * getter's second argument is the value it returns when that key has not been written. The main
 * switch falls back to the enabledByDefault value given at construction and the API stage to an
 * empty string. The developer flags fall back to false and the tile campaign to null.
 */
package unnamed;

import android.content.Context;

public class SettingsStore extends PreferenceStore {

    /**
     * Set once by whoever builds the store. It only decides isEnabled while settings_enabled has
     * never been written, because a stored true or false takes its place.
     */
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

    // The developer options (DevSettingsActivity) that this store keeps.

    public boolean getDiscoverUseStg() {
        return getBoolean("dev_discover_use_stg", false);
    }

    public void setDiscoverUseStg(boolean value) {
        putBoolean("dev_discover_use_stg", value);
    }

    public boolean getChatAllowScreenshot() {
        return getBoolean("dev_chat_allow_screenshot", false);
    }

    public void setChatAllowScreenshot(boolean value) {
        putBoolean("dev_chat_allow_screenshot", value);
    }

    public boolean getByPassPredicate() {
        return getBoolean("dev_bypass_predicate", false);
    }

    public void setByPassPredicate(boolean value) {
        putBoolean("dev_bypass_predicate", value);
    }

    public boolean getChatRandomEvent() {
        return getBoolean("dev_chat_random_event", false);
    }

    public void setChatRandomEvent(boolean value) {
        putBoolean("dev_chat_random_event", value);
    }

    public boolean getByPassConfig() {
        return getBoolean("dev_bypass_config", false);
    }

    public void setByPassConfig(boolean value) {
        putBoolean("dev_bypass_config", value);
    }

    public boolean getShakeThanks() {
        return getBoolean("dev_shake_thanks", false);
    }

    public void setShakeThanks(boolean value) {
        putBoolean("dev_shake_thanks", value);
    }

    public boolean getBeaconShowId() {
        return getBoolean("dev_beacon_show_id", false);
    }

    public void setBeaconShowId(boolean value) {
        putBoolean("dev_beacon_show_id", value);
    }

    /** The test tile campaign code; null when none is set. */
    public String getTileCampaign() {
        // Passing null as the default means a campaign that was never written reads as null rather
        // than as empty text.
        return getString("dev_tile_campaign", null);
    }

    public void setTileCampaign(String value) {
        putString("dev_tile_campaign", value);
    }
}
