/*
 * One method that injects into a given SettingsActivity.
 */
package unnamed;

import com.elvavik.activity.settings.SettingsActivity;

public interface SettingsInjector {
    void injectSettingsActivity(SettingsActivity activity);
}
