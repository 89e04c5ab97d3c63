/*
 * Gives typed access to the "BIT_Prefs_Permanent" preference store for dark mode, device location,
 * login permissions, a first-launch flag, the notification token and read-only mode. One shared
 * instance lives in a static field. getInstance creates it on first use with the given Context,
 * while getExistingInstance only returns it and calls Assertions.fail if getInstance has not run
 * yet. Each accessor reads or writes one fixed key, and defaults are supplied at the point of
 * reading.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.Arrays;
import java.util.List;

public class BitPreferences extends PreferenceStore {

    /**
     * Public and mutable; getInstance checks and assigns it without a lock.
     */
    public static BitPreferences instance = null;

    public BitPreferences(Context context) {
        super(context, "BIT_Prefs_Permanent");
    }

    public static BitPreferences getExistingInstance() {
        if (instance != null) {
            return instance;
        }
        Assertions.fail("instance does not exist");
        // Reached only if Assertions.fail returns instead of throwing; the caller then gets null.
        return null;
    }

    public static BitPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new BitPreferences(context);
        }
        return instance;
    }

    public String getDarkModePreference() {
        return getString("dark_mode_preference", "default");
    }

    public void setDarkModePreference(String darkModePreference) {
        putString("dark_mode_preference", darkModePreference);
    }

    public LatLng2 getDeviceLocation() {
        // Latitude and longitude are stored under two separate nullable keys and combined here by
        // LatLng2.ofOrNull.
        return LatLng2.ofOrNull(getNullableDouble("device_latitude"), getNullableDouble("device_longitude"));
    }

    public List<String> getFacebookLoginPermissions() {
        // When nothing is stored, the default is TimeConstants.DEFAULT_LOGIN_PERMISSIONS wrapped
        // by Arrays.asList, a fixed-size list view.
        return getList("facebook_login_permissions", Arrays.asList(TimeConstants.DEFAULT_LOGIN_PERMISSIONS));
    }

    public void setFacebookLoginPermissions(List<String> facebookLoginPermissions) {
        putList("facebook_login_permissions", facebookLoginPermissions);
    }

    public void setFacebookWritePermissions(List<String> facebookWritePermissions) {
        putList("facebook_write_permissions", facebookWritePermissions);
    }

    // Returns true only on the first call, then clears the flag
    public boolean isFirstLaunch() {
        boolean is_first_launch = getBoolean("is_first_launch", true);
        if (is_first_launch) {
            // The getter writes, so the stored false persists and later process starts also read
            // false.
            putBoolean("is_first_launch", false);
        }
        return is_first_launch;
    }

    public String getDeviceNotificationToken(boolean encrypt) {
        // A missing stored token falls back to AppPreferences' notification token; with encrypt
        // true the result is passed through TokenEncoder.encode.
        String device_notification_token = getString("device_notification_token", AppPreferences.peekInstance().getNotificationToken());
        return encrypt ? TokenEncoder.encode(device_notification_token) : device_notification_token;
    }

    public void setDeviceNotificationToken(String deviceNotificationToken) {
        putString("device_notification_token", deviceNotificationToken);
    }

    public boolean isReadOnlyMode() {
        return getBoolean("is_read_only_mode");
    }

    public void setReadOnlyMode(boolean isReadOnlyMode) {
        putBoolean("is_read_only_mode", isReadOnlyMode);
    }

    public Boolean getSaveNotificationToken() {
        // Written with putNullableBoolean but read with a false default when the key is absent.
        return getBoolean("is_save_notification_token", false);
    }

    public void setSaveNotificationToken(Boolean isSaveNotificationToken) {
        putNullableBoolean("is_save_notification_token", isSaveNotificationToken);
    }
}
