/*
 * Extends PreferenceStore with a Context and reports its enabled state through
 * ComponentStateUtils.
 */
package unnamed;

import android.content.Context;

public abstract class ContextComponent extends PreferenceStore implements Toggleable {

  public ContextComponent(Context context) {
    super(context);
  }

  public boolean isEnabled2() {
    return ComponentStateUtils.isEnabled(this);
  }
}
