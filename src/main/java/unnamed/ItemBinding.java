/*
 * A hand-written view binding for the artist_pager_item layout. inflate creates the layout and
 * attaches it if asked, and bind finds the required pager_recycler_view. When that child is
 * missing, bind fails with the child's resource name instead of returning a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;

/**
 * View binding for the artist_pager_item layout: a horizontal pager of cards.
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ItemBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when attachToParent is
        // true. In that case parent must not be null.
        View root = inflater.inflate(R.layout.artist_pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.pager_recycler_view);
        // A missing child throws a NullPointerException that names the resource, for example
        // "…:id/pager_recycler_view".
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pager_recycler_view));
        }
        // The cast requires the root of artist_pager_item to be a FrameLayout, and any other root
        // type throws a ClassCastException.
        return new ItemBinding((FrameLayout) rootView, recyclerView);
    }
}
