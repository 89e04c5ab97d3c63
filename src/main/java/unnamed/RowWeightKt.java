package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.ui.Modifier;

public abstract class RowWeightKt {
   // Default-argument bridge: bit 2 of the mask means "fill" was omitted and defaults to true.
   public static Modifier weight(RowScope rowScope, Modifier modifier, float weight, boolean fill, int mask, Object defaults) {
      // A non-null defaults argument marks a super call with defaults. That path only logs and
      // returns null instead of a Modifier.
      if (defaults == null) {
         boolean f2 = fill;
         if ((mask & 2) != 0) {
            f2 = true;
         }
         return rowScope.weight(modifier, weight, f2);
      } else {
         Logger3.log("Super calls with default arguments not supported in this target, function: weight");
         return null;
      }
   }
}
