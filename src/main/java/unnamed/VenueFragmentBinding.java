/*
 * Inflates or wraps the venue_fragment layout and finds its header and pager children by id. A
 * missing child stops the binding with an exception that names it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.library.artist_events_ui.venue.VenueCollapsingHeaderView;

/**
 * View binding for the venue_fragment layout: the collapsing venue header over the pager of venue
 * pages.
 */
public final class VenueFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final VenueCollapsingHeaderView header;

    @NonNull
    public final ViewPager pager;

    private VenueFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull VenueCollapsingHeaderView header,
            @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.header = header;
        this.pager = pager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VenueFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching and then adding the view makes the layout's own root the one
        // that bind receives.
        View root = inflater.inflate(R.layout.venue_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VenueFragmentBinding bind(@NonNull View rootView) {
        // The id always holds the view being looked up, so the exception names the first missing
        // one. For example, if the header is found but the pager is not, the message names the
        // pager.
        int id = R.id.header;
        VenueCollapsingHeaderView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                // The root itself must be a CoordinatorLayout, or the cast throws
                // ClassCastException.
                return new VenueFragmentBinding((CoordinatorLayout) rootView, header, pager);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
