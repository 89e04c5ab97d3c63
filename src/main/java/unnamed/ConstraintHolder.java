/*
 * Abstract base holding a ConstraintLayout in a public, reassignable field for subclasses.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintHolder {
    public ConstraintLayout layout;

    public ConstraintHolder(ConstraintLayout layout) {
        this.layout = layout;
    }
}
