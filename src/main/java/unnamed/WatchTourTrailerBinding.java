/*
 * Inflates or wraps the artist_watch_tour_trailer layout and requires its title text and button.
 * Each missing child throws a NullPointerException with its resource name.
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
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the artist_watch_tour_trailer layout: the watch the tour trailer row.
 */
public final class WatchTourTrailerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialButton button;

    private WatchTourTrailerBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.title = title;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WatchTourTrailerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding the view keeps the layout's own LinearLayout
        // as the root passed to bind.
        View root = inflater.inflate(R.layout.artist_watch_tour_trailer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WatchTourTrailerBinding bind(@NonNull View rootView) {
        // The title is checked before the button, so a layout lacking both reports the title.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.tour_trailer_title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tour_trailer_title));
        }
        MaterialButton button = ViewBindings.findChildViewById(rootView, R.id.tour_trailer_button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tour_trailer_button));
        }
        // Reached only when both children exist, and the root must be a LinearLayout or the cast
        // throws ClassCastException.
        return new WatchTourTrailerBinding((LinearLayout) rootView, title, button);
    }
}
