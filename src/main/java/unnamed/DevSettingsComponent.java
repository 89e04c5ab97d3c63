package unnamed;

import com.elvavik.activity.settings.DevSettingsActivity;

/**
 * The activity component's entry point that injects DevSettingsActivity.
 */
public interface DevSettingsComponent {
    void injectDevSettingsActivity(DevSettingsActivity devSettingsActivity);
}
