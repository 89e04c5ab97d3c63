/*
 * Wraps one SharedPreferences file with typed getters and setters. Each put writes through
 * edit().apply() and each get reads with a default. The nullable getters return null when the key
 * is absent, and lists go through Gson as JSON strings. Subclasses choose the file through the
 * constructors, and getInstance gives an anonymous store on the default file with the live chat
 * keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to one SharedPreferences file, "BIT_Prefs_5" unless a subclass names another.
 * Lists are kept as JSON text.
 */
public abstract class PreferenceStore {

    public static final String DEFAULT_FILE = "BIT_Prefs_5";
    private static final Gson gson = new Gson();

    protected final Context context;
    private final SharedPreferences preferences;

    /**
     * The app's default preferences file, for the values that no typed store holds (the live
     * chat's pre-permission flag and connection time).
     */
    public static PreferenceStore getInstance() {
        // Each call builds a new store object, though the platform shares one SharedPreferences
        // instance per file name within the process.
        return new PreferenceStore(com.elvavik.AppComponent.getInstance().context()) {
        };
    }

    public boolean isPrePermissionShown() {
        return getBoolean("chat_pre_permission_shown", false);
    }

    public void setPrePermissionShown(boolean shown) {
        putBoolean("chat_pre_permission_shown", shown);
    }

    public void setConnectedSince(long millis) {
        putLong("chat_connected_since", millis);
    }

    public PreferenceStore(Context context) {
        this(context, DEFAULT_FILE);
    }

    public PreferenceStore(Context context, String fileName) {
        // The application context is kept when there is one, so a store made from an activity does
        // not hold that activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public Double getNullableDouble(String key) {
        // The value is stored as a float, so the double has only float precision. An absent key
        // gives null, not 0.
        return preferences.contains(key) ? (double) preferences.getFloat(key, 0f) : null;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public Boolean getNullableBoolean(String key) {
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    /**
     * A null value removes the key.
     */
    public void putBoolean(String key, Boolean value) {
        // Null means unset: removing the key lets getNullableBoolean return null again.
        if (value == null) {
            remove(key);
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putNullableBoolean(String key, Boolean value) {
        putBoolean(key, value);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public List getList(String key, List defValue) {
        String json = preferences.getString(key, null);
        // A missing key returns defValue itself, which loadList detects by identity.
        if (json == null) {
            return defValue;
        }
        try {
            List list = gson.fromJson(json, new TypeToken<ArrayList<Object>>() {}.getType());
            // The JSON text "null" parses to a null list, which also falls back to defValue.
            return list != null ? list : defValue;
        } catch (RuntimeException e) {
            // Malformed JSON is reported and then treated like a missing key.
            Log2.reportException(e);
            return defValue;
        }
    }

    public void putList(String key, List list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public void saveList(String key, List list) {
        putList(key, list);
    }

    /**
     * JSON gives numbers back as doubles; with asIntegers they are turned back into ints.
     */
    public List loadList(String key, List defValue, boolean asIntegers) {
        List list = getList(key, defValue);
        // The identity check skips conversion whenever getList fell back to defValue, so the
        // default comes back as given.
        if (!asIntegers || list == defValue) {
            return list;
        }
        List<Object> result = new ArrayList<>(list.size());
        for (Object item : list) {
            // Example: a stored [3, 7] loads as 3.0 and 7.0 and comes back as 3 and 7. A stored
            // 2.7 would become 2, since intValue truncates. Items that are not numbers stay as
            // they are.
            result.add(item instanceof Number ? ((Number) item).intValue() : item);
        }
        return result;
    }
}
