/*
 * View binding for the list_layout resource, whose root LinearLayout holds a RecyclerView. inflate
 * creates the view tree and hands it to bind, which resolves the RecyclerView by ID and wraps the
 * views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rootView;

    public ListLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView2, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView2;
        this.container = linearLayout2;
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View view) {
        int i11 = R.id.recyclerView;
        // Only the RecyclerView is looked up; when it is absent, the binding is not built.
        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i11);
        if (recyclerView2 != null) {
            // The root itself must be a LinearLayout, and it serves as both rootView and
            // container.
            LinearLayout linearLayout = (LinearLayout) view;
            return new ListLayoutBinding(linearLayout, recyclerView2, linearLayout);
        }
        // A missing RecyclerView is logged with its resource name, and null is returned.
        ErrorLogger.log("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
        return null;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z11) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view. The view is added explicitly below only when z11 is true, and viewGroup
        // must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.list_layout, viewGroup, false);
        if (z11) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
