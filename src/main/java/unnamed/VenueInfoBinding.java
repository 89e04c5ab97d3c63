/*
 * Inflates or wraps the venue_info layout and looks up five required children by id in a fixed
 * order. They are the name, location, signup button, action view and extra view. The first one
 * that is absent stops the binding with a NullPointerException carrying its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;

/**
 * View binding for the venue_info layout: the venue's name and address, and its sign-up and
 * action links.
 */
public final class VenueInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView locationView;

    @NonNull
    public final Button signupButton;

    @NonNull
    public final TextView actionView;

    /**
     * Typed as a plain View, so any kind of view under that id is accepted.
     */
    @NonNull
    public final View extraView;

    private VenueInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView, @NonNull TextView locationView,
            @NonNull Button signupButton, @NonNull TextView actionView, @NonNull View extraView) {
        this.rootView = rootView;
        this.nameView = nameView;
        this.locationView = locationView;
        this.signupButton = signupButton;
        this.actionView = actionView;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VenueInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching and then adding the view keeps the returned root the
        // layout's LinearLayout rather than the parent.
        View root = inflater.inflate(R.layout.venue_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VenueInfoBinding bind(@NonNull View rootView) {
        // Each step sets the id before its lookup. If the button is missing, for example, the id
        // still holds signup_button when the loop of checks falls through.
        int id = R.id.name_view;
        TextView nameView = ViewBindings.findChildViewById(rootView, id);
        if (nameView != null) {
            id = R.id.location_view;
            TextView locationView = ViewBindings.findChildViewById(rootView, id);
            if (locationView != null) {
                id = R.id.signup_button;
                Button signupButton = ViewBindings.findChildViewById(rootView, id);
                if (signupButton != null) {
                    id = R.id.action_view;
                    TextView actionView = ViewBindings.findChildViewById(rootView, id);
                    if (actionView != null) {
                        id = R.id.extra_view;
                        View extraView = ViewBindings.findChildViewById(rootView, id);
                        if (extraView != null) {
                            // Built only when all five lookups succeed, and the root must be a
                            // LinearLayout or the cast throws.
                            return new VenueInfoBinding((LinearLayout) rootView, nameView, locationView, signupButton,
                                    actionView, extraView);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and it reports the id left from that lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
