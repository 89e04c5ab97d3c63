/*
 * Shared-transition helpers with fixed results. Both checks return true whatever the arguments.
 */
package unnamed;

import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.ui.geometry.Rect;

public abstract class SharedTransitionHelper {
    public static boolean isEnabled(SharedTransitionScope.SharedContentConfig config) {
        return true;
    }

    public static boolean shouldAnimate(SharedTransitionScope.SharedContentConfig config, SharedTransitionScope.SharedContentState state) {
        return true;
    }

    /**
     * Ignores all inputs and returns null, so callers must handle a missing Rect.
     */
    public static Rect resolveBounds(SharedTransitionScope.SharedContentConfig config, SharedTransitionScope.SharedContentState state, Rect bounds, long deltaInNanoSeconds) {
        return null;
    }
}
