/*
 * Returns a fresh InspectionCompanion.UninitializedPropertyMapException for the caller to throw.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;

public abstract class InspectorExceptionFactory {
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
