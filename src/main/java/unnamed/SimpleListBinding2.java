/*
 * View binding for a layout whose ConstraintLayout root holds a SimpleList and an included
 * toolbar. inflate builds the layout and hands it to bind, which looks up both required children
 * by id and, when one is missing, logs its resource name and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.SimpleList;

public final class SimpleListBinding2 implements ViewBinding {
    public final SimpleList list;
    public final ConstraintLayout root;
    public final ToolbarBinding includedBinding;

    public SimpleListBinding2(ConstraintLayout root,
                              SimpleList list,
                              ToolbarBinding includedBinding) {
        this.root = root;
        this.list = list;
        this.includedBinding = includedBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static SimpleListBinding2 inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root rather than the parent,
        // which bind needs as its ConstraintLayout; attaching is then done separately by addView.
        View root = inflater.inflate(LayoutRes.simpleListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SimpleListBinding2 bind(View rootView) {
        // id tracks the lookup in progress, so on failure it names the first missing view: the
        // list id if the list is absent, otherwise the included layout id.
        int id;
        id = IdRes.simpleList;
        SimpleList list = (SimpleList) ViewBindings.a(rootView, id);
        if (list != null) {
            id = IdRes.includedLayout;
            View includedBinding = ViewBindings.a(rootView, id);
            if (includedBinding != null) {
                ToolbarBinding bindingIncludedBinding = ToolbarBinding.bind(includedBinding);
                // The cast expects the layout's root view to be a ConstraintLayout.
                return new SimpleListBinding2((ConstraintLayout) rootView, list, bindingIncludedBinding);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.log("Missing required view with ID: ".concat(missingId));
        // Callers get null instead of an exception, so they must handle a missing view.
        return null;
    }
}
