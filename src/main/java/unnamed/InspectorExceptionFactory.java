package unnamed;

import android.view.inspector.InspectionCompanion;

public abstract class InspectorExceptionFactory {
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedException() {
        InspectionCompanion.UninitializedPropertyMapException exception = new InspectionCompanion.UninitializedPropertyMapException();
        return exception;
    }
}
