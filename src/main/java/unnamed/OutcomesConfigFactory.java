/*
 * Returns a new, unconfigured AdSelectionFromOutcomesConfig builder on each call.
 */
package unnamed;

import android.adservices.adselection.AdSelectionFromOutcomesConfig;

public abstract class OutcomesConfigFactory {
   public static AdSelectionFromOutcomesConfig.Builder createBuilder() {
      return new AdSelectionFromOutcomesConfig.Builder();
   }
}
