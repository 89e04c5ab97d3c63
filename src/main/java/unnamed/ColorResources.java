package unnamed;

import com.elvavik.R;

/**
 * The colours that the screens read, named as their callers name them.
 */
public final class ColorResources {
    public static final int snackbarAction = R.color.snackbar_action;
    public static final int snackbar_action = R.color.snackbar_action;

    private ColorResources() {
    }
}
