/*
 * Inflates or wraps the artist_fragment layout and finds its two child views. inflate builds the
 * view tree without attaching it, adds it to the parent only when asked, and hands the root to
 * bind. bind looks up the header first and then the list; the first one it cannot find stops the
 * work with a NullPointerException that names that view's resource. The root must be a
 * CoordinatorLayout, because bind casts it to one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.artist_events_ui.artist.ArtistCollapsingHeaderView;

/**
 * View binding for the artist_fragment layout: the collapsing artist header over the list of the
 * artist's page items.
 */
public final class ArtistFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ArtistCollapsingHeaderView headerCollapsing;

    @NonNull
    public final RecyclerView recyclerView;

    private ArtistFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull ArtistCollapsingHeaderView headerCollapsing,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerCollapsing = headerCollapsing;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArtistFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent to build the root's layout params.
        // The root is then added by hand, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.artist_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArtistFragmentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when it falls through to the throw it holds the
        // id that failed. For example, a missing recycler_view is named in the message even though
        // the header was found.
        int id = R.id.header_collapsing;
        ArtistCollapsingHeaderView headerCollapsing = ViewBindings.findChildViewById(rootView, id);
        if (headerCollapsing != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                // The cast throws ClassCastException if the root is any other view type.
                return new ArtistFragmentBinding((CoordinatorLayout) rootView, headerCollapsing, recyclerView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
