/*
 * Performs a targeted fling through a static entry point. fling passes its arguments unchanged to
 * flingWithDefaults, which calls the behavior's a method with the scroll scope, the velocity, the
 * value from TargetedFlingBehaviorKt.b and the completion object, and returns the result as is.
 */
package unnamed;

import androidx.compose.foundation.gestures.ScrollScope;
import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.gestures.TargetedFlingBehaviorKt;

/**
 * Performs a fling with the given behavior, passing the default argument from
 * TargetedFlingBehaviorKt.
 *
 */
public abstract class FlingBehaviorUtils {

    public static Object fling(
            TargetedFlingBehavior targetedFlingBehavior,
            ScrollScope $this$fling,
            float initialVelocity,
            wf2 $completion
    ) {
        return flingWithDefaults(targetedFlingBehavior, $this$fling, initialVelocity, $completion);
    }

    public static Object flingWithDefaults(
            TargetedFlingBehavior targetedFlingBehavior,
            ScrollScope $this$fling_u24default,
            float initialVelocity,
            wf2 $completion
    ) {
        // The third argument is fixed here, so callers of either method cannot supply their own.
        return targetedFlingBehavior.a($this$fling_u24default, initialVelocity, TargetedFlingBehaviorKt.b(), $completion);
    }
}
