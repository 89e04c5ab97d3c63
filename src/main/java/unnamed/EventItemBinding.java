/*
 * Holds direct references to a row's root and its six child views, so callers can set them without
 * repeated lookups. inflate builds the row from the layout and hands it to bind. bind finds each
 * child by ID, stops at the first missing one, and passes all of them to the private constructor.
 * getRoot then returns the LinearLayout that was inflated or bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;
import com.elvavik.library.artist_events_ui.artist.view.DateLabelView;

/**
 * View binding for the artist_event_item layout: one event row: its start and end dates, title, subtitle and plus badge.
 */
public final class EventItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DateLabelView startDate;

    @NonNull
    public final View dateDivider;

    @NonNull
    public final DateLabelView endDate;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final View plusBadge;

    /**
     * Private, so every instance comes from bind, which has already checked that each view exists.
     */
    private EventItemBinding(@NonNull LinearLayout rootView, @NonNull DateLabelView startDate, @NonNull View dateDivider, @NonNull DateLabelView endDate, @NonNull TextView title, @NonNull TextView subtitle, @NonNull View plusBadge) {
        this.rootView = rootView;
        this.startDate = startDate;
        this.dateDivider = dateDivider;
        this.endDate = endDate;
        this.title = title;
        this.subtitle = subtitle;
        this.plusBadge = plusBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout given to the constructor, typed more narrowly than View, as the
        // interface allows.
        return rootView;
    }

    @NonNull
    public static EventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view afterwards. So when attachToParent is
        // true, the parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.artist_event_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn under the root. The first missing one stops
        // binding with a NullPointerException whose message holds the ID's full resource name.
        DateLabelView startDate = ViewBindings.findChildViewById(rootView, R.id.event_item_start_date);
        if (startDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_start_date));
        }
        View dateDivider = ViewBindings.findChildViewById(rootView, R.id.event_item_date_divider);
        if (dateDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_date_divider));
        }
        DateLabelView endDate = ViewBindings.findChildViewById(rootView, R.id.event_item_end_date);
        if (endDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_end_date));
        }
        TextView title = ViewBindings.findChildViewById(rootView, R.id.event_item_title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_title));
        }
        TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.event_item_subtitle);
        if (subtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_subtitle));
        }
        View plusBadge = ViewBindings.findChildViewById(rootView, R.id.event_item_plus_badge);
        if (plusBadge == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.event_item_plus_badge));
        }
        // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
        // the child lookups have passed.
        return new EventItemBinding((LinearLayout) rootView, startDate, dateDivider, endDate, title, subtitle, plusBadge);
    }
}
