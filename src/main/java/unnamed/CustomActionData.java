package unnamed;

import android.os.Bundle;

/**
 * The data of a playback control event: a custom media action, with its extras.
 */
public class CustomActionData {

    public final String action;
    public final Bundle extras;

    public CustomActionData(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }
}
