/*
 * Binds the artist's currently-live row: inflate builds the layout and hands its root to bind,
 * which looks up the icon, title, subtitle and action button by id and fails at once if any is
 * absent. The fields are final and set once, so a binding stays tied to the views it found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the artist_currently_live layout: a live event of the artist with its action button.
 */
public final class CurrentlyLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final MaterialButton actionButton;

    private CurrentlyLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrentlyLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params from that
        // parent; attaching, when asked, is done by hand next, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.artist_currently_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CurrentlyLiveBinding bind(@NonNull View rootView) {
        // Each lookup throws a NullPointerException naming the resource of the missing id, so a
        // layout that drops or renames a view fails here rather than later, when the view is used.
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.currently_live_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.currently_live_icon));
        }
        TextView title = ViewBindings.findChildViewById(rootView, R.id.currently_live_title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.currently_live_title));
        }
        TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.currently_live_subtitle);
        if (subtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.currently_live_subtitle));
        }
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.currently_live_action);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.currently_live_action));
        }
        // The root must be a LinearLayout, as getRoot promises; any other root type fails this
        // cast.
        return new CurrentlyLiveBinding((LinearLayout) rootView, icon, title, subtitle, actionButton);
    }
}
