/*
 * Inflates or wraps the artist_suggested_item layout and exposes its four child views. inflate
 * builds the tree unattached, adds it to the parent only when attachToParent is true, and passes
 * the root to bind. bind looks up the image, name, tracker count and follow button in that order
 * and stops at the first one it cannot find.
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
 * View binding for the artist_suggested_item layout: a suggested artist with its follow button.
 */
public final class ArtistItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView artistImage;

    @NonNull
    public final TextView artistName;

    @NonNull
    public final TextView trackerCount;

    @NonNull
    public final MaterialButton followButton;

    /**
     * Private, so bind is the only way to build one, and every field it sets has been checked to
     * be non-null.
     */
    private ArtistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView artistImage, @NonNull TextView artistName, @NonNull TextView trackerCount, @NonNull MaterialButton followButton) {
        this.rootView = rootView;
        this.artistImage = artistImage;
        this.artistName = artistName;
        this.trackerCount = trackerCount;
        this.followButton = followButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArtistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false still gives the root layout params from parent; with attachToParent
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.artist_suggested_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArtistItemBinding bind(@NonNull View rootView) {
        // Each lookup has its own check, so the exception message names exactly the resource that
        // is absent.
        ImageView artistImage = ViewBindings.findChildViewById(rootView, R.id.suggested_artist_image);
        if (artistImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artist_image));
        }
        TextView artistName = ViewBindings.findChildViewById(rootView, R.id.suggested_artist_name);
        if (artistName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artist_name));
        }
        TextView trackerCount = ViewBindings.findChildViewById(rootView, R.id.suggested_artist_tracker_count);
        if (trackerCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artist_tracker_count));
        }
        MaterialButton followButton = ViewBindings.findChildViewById(rootView, R.id.suggested_artist_follow);
        if (followButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artist_follow));
        }
        // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
        return new ArtistItemBinding((LinearLayout) rootView, artistImage, artistName, trackerCount, followButton);
    }
}
