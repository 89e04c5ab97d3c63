package unnamed;

import com.elvavik.library.core.base.BaseActivity;

/**
 * Makes sure an activity's injected fields are filled before its onCreate reads them. Injection
 * runs once per activity, so a later call through the context-available callback does nothing.
 */
public final class DaggerHelper {
    private DaggerHelper() {
    }

    public static void inject(BaseActivity activity) {
        activity.inject();
    }
}
