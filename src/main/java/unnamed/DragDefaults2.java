package unnamed;

import androidx.compose.material.AnchoredDragScope;

public abstract class DragDefaults2 {
    // Bit 2 of the mask means the velocity argument was left at its default.
    public static void dragTo$arbitraryFirstArgument(AnchoredDragScope scope, float newOffset, float newVelocity, int defaultMask, Object superHandler) {
        // A non-null superHandler only logs; no drag happens.
        if (superHandler == null) {
            if ((defaultMask & 2) != 0) {
                // When left at its default, the velocity is 0.
                newVelocity = 0.0F;
            }

            scope.dragTo(newOffset, newVelocity);
        } else {
            Diagnostics.log("Super calls with default arguments not supported in this target, function: dragTo");
        }

    }
}
