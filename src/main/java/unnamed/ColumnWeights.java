/*
 * Supplies the default for the fill argument of ColumnScope.weight, taking true when bit 2 of the
 * mask is set and z otherwise; a non-null last argument is reported through
 * Diagnostics.unsupported and gives null.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.Modifier;

public abstract class ColumnWeights {
    public static Modifier weight$default(ColumnScope columnScope, Modifier $receiver, float f, boolean z, int $changed, Object obj) {
        if (obj == null) {
            // bit 2 of the mask: "fill" left at its default of true
            return columnScope.weight($receiver, f, ($changed & 2) != 0 ? true : z);
        }
        Diagnostics.unsupported("Super calls with default arguments not supported in this target, function: weight");
        return null;
    }
}
