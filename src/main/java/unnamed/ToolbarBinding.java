/*
 * Binding for a layout whose root view is the Toolbar itself, so bind casts the root once and uses
 * it for both fields.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final Toolbar root;

    public final Toolbar toolbar;

    public ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
        this.root = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    public static ToolbarBinding bind(View rootView) {
        // A null view is reported and gives null instead of a binding; a view that is not a
        // Toolbar fails the cast with ClassCastException.
        if (rootView == null) {
            ErrorLogger.reportNull("rootView");
            return null;
        }

        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBinding((Toolbar) rootView, toolbar);
    }
}
