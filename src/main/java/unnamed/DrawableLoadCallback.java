/*
 * Callback for the three stages of a drawable load: start with a placeholder, failure with an
 * error drawable, success with the result. The nested class holds static bodies that do nothing,
 * for implementers to delegate to.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableLoadCallback {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable error);

    void onLoadSucceeded(Drawable result);

    // Empty default bodies for the callback methods.
    public static abstract class DrawableLoadCallbackDefaults {

        public static void onLoadStarted(DrawableLoadCallback callback, Drawable placeholder) {
        }

        public static void onLoadFailed(DrawableLoadCallback callback, Drawable error) {
        }

        public static void onLoadSucceeded(DrawableLoadCallback callback, Drawable result) {
        }


    }
}
