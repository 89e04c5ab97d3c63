/*
 * Stores objects in SharedPreferences as JSON text, with Gson writing on put and reading on get.
 * Writes go through apply, so they reach disk in the background and no success result comes back.
 */
package unnamed;

import com.google.gson.JsonParseException;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.security.KeyValueStore;

public final class SharedPreferencesKeyValueStore implements KeyValueStore {
    public final Gson gson;
    public final SharedPreferences preferences;

    public SharedPreferencesKeyValueStore(SharedPreferences preferences, Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    @Override
    public final <T> T get(String key, Class<T> type) {
        // A missing key gives null without calling Gson.
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Only JsonParseException, which also covers Gson's syntax errors, is caught; any
            // other exception from fromJson reaches the caller.
            return (T) this.gson.fromJson(value, type);
        } catch (JsonParseException e) {
            // unreadable entry: drop it
            clearEntry(key);
            return null;
        }
    }

    @Override
    public final <T> void put(String key, T value) {
        // A null value is written too: Gson turns it into the text "null" instead of removing the
        // key.
        putString(key, this.gson.toJson(value));
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    @Override
    public final void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    @Override
    public final void clearEntry(String key) {
        this.preferences.edit().remove(key).apply();
    }
}
