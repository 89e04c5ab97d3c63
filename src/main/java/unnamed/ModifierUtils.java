/*
 * Combines two Compose modifiers and returns outer unchanged when inner is the empty
 * Modifier.Companion, so no wrapper is made.
 */
package unnamed;

import androidx.compose.ui.CombinedModifier;
import androidx.compose.ui.Modifier;

public abstract class ModifierUtils {
  public static Modifier combine(Modifier outer, Modifier inner) {
    if (inner == Modifier.Companion) {
      return outer;
    } else {
      return new CombinedModifier(outer, inner);
    }
  }
}
