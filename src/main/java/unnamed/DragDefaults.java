/*
 * Fills in defaulted arguments for a drag call. When bit 0 of the mask is set, the priority
 * becomes MutatePriority.Default before the call is forwarded to the state's a method.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.DraggableState;

public abstract class DragDefaults {
    public static /* synthetic */ Object drag$default(DraggableState draggableState, MutatePriority mutatePriority, BinaryInvoker binaryInvoker, wf2 continuation, int i, Object obj) {
        if (obj == null) {
            if ((i & 1) != 0) {
                mutatePriority = MutatePriority.Default;
            }
            return draggableState.a(mutatePriority, binaryInvoker, continuation);
        }
        // A non-null trailing argument is reported through Diagnostics.unsupported, and the method
        // returns null.
        Diagnostics.unsupported("Super calls with default arguments not supported in this target, function: drag");
        return null;
    }
}
