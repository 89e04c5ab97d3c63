package unnamed;

import android.content.Context;

public class AppSettings extends PreferenceStore {

    public AppSettings(Context context) {
        super(context);
    }
}
