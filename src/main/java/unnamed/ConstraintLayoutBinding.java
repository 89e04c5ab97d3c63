/*
 * View binding for a layout whose root is a ConstraintLayout: inflate builds the view, attaches it
 * to the parent only when asked, then hands it to bind, which casts the root and wraps it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ConstraintLayoutBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    public static ConstraintLayoutBinding bind(View view) {
        if (view != null) {
            // A root that is not a ConstraintLayout fails here with ClassCastException.
            return new ConstraintLayoutBinding((ConstraintLayout) view);
        }
        // A null view is reported under the name rootView, and bind then returns null rather than
        // throwing.
        ErrorLogger.reportNull("rootView");
        return null;
    }

    public static ConstraintLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so the parent only supplies layout params; attaching
        // happens explicitly below when z is true.
        View rootView = layoutInflater.inflate(R.layout.constraint_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
