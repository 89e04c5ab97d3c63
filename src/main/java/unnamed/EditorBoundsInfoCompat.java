/*
 * Static helper that returns a new platform EditorBoundsInfo.Builder on every call.
 */
package unnamed;

import android.view.inputmethod.EditorBoundsInfo;

public abstract class EditorBoundsInfoCompat {
    public static EditorBoundsInfo.Builder newBuilder() {
      return new EditorBoundsInfo.Builder();
    }
}
