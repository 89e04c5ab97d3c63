package unnamed;

import com.elvavik.R;

/**
 * Window styles of the app's dialog fragments.
 */
public final class DialogStyles {
    /** A dialog that fills the screen, with no title. */
    public static final int fullScreenDialog = R.style.ChatFullScreenDialog;

    private DialogStyles() {
    }
}
