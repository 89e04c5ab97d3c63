/*
 * Inflates or wraps the venue_events layout, whose root view is itself the SimpleList.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.R;
import com.elvavik.library.core.view.SimpleList;

/**
 * View binding for the venue_events layout: the list of the venue's details and events.
 */
public final class VenueEventsBinding implements ViewBinding {
    @NonNull
    private final SimpleList rootView;

    @NonNull
    public final SimpleList simpleList;

    private VenueEventsBinding(@NonNull SimpleList rootView, @NonNull SimpleList simpleList) {
        this.rootView = rootView;
        this.simpleList = simpleList;
    }

    @Override
    @NonNull
    public SimpleList getRoot() {
        return rootView;
    }

    @NonNull
    public static VenueEventsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching and then adding the view makes the returned root the
        // layout's own view, not the parent.
        View root = inflater.inflate(R.layout.venue_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VenueEventsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is cast to SimpleList and fills both fields, so a root of any other type throws
        // ClassCastException.
        SimpleList simpleList = (SimpleList) rootView;
        return new VenueEventsBinding(simpleList, simpleList);
    }
}
