/*
 * Supplies the SettingsStore for the given AppPreferences from SettingsModule.INSTANCE, passed
 * through Preconditions4.checkNotNull.
 */
package unnamed;

import javax.inject.Provider;

import com.elvavik.library.core.preference.AppPreferences;

public abstract class PreferenceProvider implements Provider {

    public static SettingsStore getPreference(AppPreferences preferences){
        return Preconditions4.checkNotNull(SettingsModule.INSTANCE.settingsFor(preferences));
    }
}
