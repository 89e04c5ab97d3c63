/*
 * View binding for the simple list layout. It holds the root ConstraintLayout, its SimpleList and
 * the toolbar's nested binding. inflate creates the view, adds it to the parent if asked, then
 * calls bind, which looks up the list and toolbar children by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;

public final class SimpleListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final SimpleList list;
    public final ToolbarBinding contentBinding;

    public SimpleListBinding(ConstraintLayout root, SimpleList list, ToolbarBinding contentBinding) {
        this.root = root;
        this.list = list;
        this.contentBinding = contentBinding;
    }

    public static SimpleListBinding bind(View view) {
        int id = R.id.list;
        SimpleList list = (SimpleList) ViewBindings.findChildViewById(view, id);

        if (list != null) {
            id = R.id.toolbar;
            View contentView = ViewBindings.findChildViewById(view, id);

            if (contentView != null) {
                ToolbarBinding _contentBinding = ToolbarBinding.bind(contentView);
                // The root view is cast to ConstraintLayout, so bind expects this layout's root
                // view.
                return new SimpleListBinding((ConstraintLayout) view, list, _contentBinding);
            }
        }

        // Reached when either child is missing. id holds the last id looked up, so the message
        // names the list if it was absent and otherwise the toolbar. After ErrorLogger.fail, null
        // is returned.
        ErrorLogger.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static SimpleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, but the parent is still passed so layout params
        // are generated. It is then added by hand only when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_simple_list, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
