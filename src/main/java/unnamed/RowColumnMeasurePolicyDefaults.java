package unnamed;

import androidx.compose.foundation.layout.RowColumnMeasurePolicy;

public abstract class RowColumnMeasurePolicyDefaults {
    // Bit 16 of the mask marks the omitted last argument, which then defaults to false.
    public static long createConstraints(RowColumnMeasurePolicy rowColumnMeasurePolicy, int i, int i2, int i3, int i4, boolean z, int i5, Object obj) {
        // obj must be null; otherwise Diagnostics.unsupported is called, and 0L is returned if
        // that returns.
        if (obj == null) {
            return rowColumnMeasurePolicy.j(i, i2, i3, i4, (i5 & 16) != 0 ? false : z);
        }
        Diagnostics.unsupported("Super calls with default arguments not supported in this target, function: createConstraints-xF2OJ5Q");
        return 0L;
    }
}
