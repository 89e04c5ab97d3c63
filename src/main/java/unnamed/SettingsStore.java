package unnamed;

import android.content.Context;

public class SettingsStore extends PreferenceStore {

    public final boolean enabledByDefault;

    public SettingsStore(Context context, boolean enabledByDefault) {
        super(context);
        this.enabledByDefault = enabledByDefault;
    }
}
