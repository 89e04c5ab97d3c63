package unnamed;

import android.app.PictureInPictureParams;

/**
 * This class provides helper methods for creating picture-in-picture mode.
 */
public abstract class PictureInPictureHelper {
    /**
     * Returns a new builder on every call; PictureInPictureParams needs API level 26 or higher.
     */
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
