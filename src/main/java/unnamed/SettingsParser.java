/*
 * Reads settings_version, chooses a JsonObjectParser for it, and lets that parser build a
 * CacheConfig using the stored Clock2.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to parse the settings json, using the transform that matches its settings version.
 */
public class SettingsParser {
  public final Clock2 store;

  public SettingsParser(Clock2 store) {
    this.store = store;
  }

  public static JsonObjectParser getSettingsTransform(int settingsVersion) {
    // Only version 3 has its own transform; any other version logs an error and falls back to
    // DefaultOptionsFactory, so parsing still returns a result.
    switch (settingsVersion) {
      case 3:
        return new SettingsV3Transform();
      default:
        CrashlyticsLogger.getDefault()
            .error(
                "Could not determine SettingsJsonTransform for settings version "
                    + settingsVersion
                    + ". Using default settings values.");
        return new DefaultOptionsFactory();
    }
  }

  public CacheConfig parseSettings(JSONObject settingsJson) throws JSONException {
    // getInt throws JSONException when the key is missing or not numeric, before any transform is
    // chosen.
    final int settingsVersion = settingsJson.getInt("settings_version");
    final JsonObjectParser settingsJsonTransform = getSettingsTransform(settingsVersion);
    return settingsJsonTransform.parse(store, settingsJson);
  }
}
