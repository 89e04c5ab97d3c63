/*
 * Provides typed getters and setters over the inherited preference store, each pair sharing one
 * literal key, plus a process-wide instance. Companion.getOrCreate builds that instance lazily
 * with double-checked locking, and requireInstance returns it only once something has stored it.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class AppPreferences extends PreferenceStore {

  /**
   * Null until setInstance or Companion.getOrCreate stores an instance, and setInstance may
   * replace it at any time.
   */
  public static AppPreferences instance;
  public static final Companion Companion = new Companion();

  public AppPreferences(Context context) {
    super(context);
  }

  public static AppPreferences getInstance() {
    return instance;
  }

  public static void setInstance(AppPreferences instance) {
    AppPreferences.instance = instance;
  }

  public String getCachePrevious() {
    // Defaults to an empty string while the key has never been written.
    return getString("CACHE_PREVIOUS", "");
  }

  public void setCachePrevious(String value) {
    putString("CACHE_PREVIOUS", value);
  }

  public int getChatBotDismissCount() {
    return getInt("CHAT_BOT_DISMISS_COUNT", 0);
  }

  public void setChatBotDismissCount(int count) {
    putInt("CHAT_BOT_DISMISS_COUNT", count);
  }

  public long getChatBotLastThreadTimeStamp() {
    return getLong("CHAT_BOT_LAST_THREAD_TIME_STAMP");
  }

  public void setChatBotLastThreadTimeStamp(long timestamp) {
    putLong("CHAT_BOT_LAST_THREAD_TIME_STAMP", timestamp);
  }

  public boolean isDebugModeChecked() {
    return getBoolean("DEBUG_MODE_CHECKED");
  }

  public void setDebugModeChecked(boolean checked) {
    putBoolean("DEBUG_MODE_CHECKED", checked);
  }

  public boolean isDebugModeEnable() {
    return getBoolean("DEBUG_MODE_ENABLE");
  }

  public void setDebugModeEnable(boolean debugModeEnable) {
    putBoolean("DEBUG_MODE_ENABLE", debugModeEnable);
  }

  public long getDebugModeTickCount() {
    return getLong("DEBUG_MODE_TICK_COUNT");
  }

  public void setDebugModeTickCount(long debugModeTickCount) {
    putLong("DEBUG_MODE_TICK_COUNT", debugModeTickCount);
  }

  public boolean isPrimeChecked() {
    return getBoolean("PRIME_CHECKED");
  }

  public void setPrimeChecked(boolean primeChecked) {
    putBoolean("PRIME_CHECKED", primeChecked);
  }

  public static final class Companion {

    public Companion() {
    }

    public AppPreferences requireInstance() {
      // Throws NullPointerException instead of returning null when no instance has been stored
      // yet.
      return Objects.requireNonNull(AppPreferences.getInstance());
    }

    /**
     * The unlocked read is the fast path. The second read, under the lock on this Companion, stops
     * two threads that both saw null from each building and storing their own instance. Once an
     * instance exists, the context passed on later calls is ignored.
     */
    public AppPreferences getOrCreate(Context context) {
      AppPreferences preferences = AppPreferences.getInstance();
      if (preferences == null) {
        synchronized (this) {
          preferences = AppPreferences.getInstance();
          if (preferences == null) {
            preferences = new AppPreferences(context);
            AppPreferences.setInstance(preferences);
          }
        }
      }
      return preferences;
    }
  }
}
