/*
 * Binds the artist header views that the artist_collapsing_header merge layout places inside a
 * caller-supplied parent. inflate attaches the layout to the parent, and bind then looks up the
 * twelve required views by id, in a fixed order. A binding exists only if all twelve are found;
 * otherwise bind throws a NullPointerException that names the first missing id. getRoot returns
 * the view that was searched, which after inflate is the parent itself, not a new view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.view.MaterialButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * View binding for the artist_collapsing_header layout, a merge layout that inflates into the
 * artist header's app bar.
 */
public final class ArtistCollapsingHeaderBinding implements ViewBinding {
    /**
     * After inflate this is the caller's parent, because a merge layout has no root of its own.
     */
    @NonNull
    private final View rootView;

    /**
     * Each view field below is non-null, because bind returns a binding only after every lookup
     * has succeeded.
     */
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final LinearLayout headerContent;

    @NonNull
    public final ImageView artistImage;

    @NonNull
    public final TextView artistNameText;

    @NonNull
    public final TextView trackerCountText;

    @NonNull
    public final TextView upcomingEventsText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final MaterialButton followButton;

    @NonNull
    public final Button listenButton;

    @NonNull
    public final AudioControllerButton audioControllerButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so bind is the only way to create a binding.
     */
    private ArtistCollapsingHeaderBinding(@NonNull View rootView,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ImageView backgroundImage,
            @NonNull LinearLayout headerContent,
            @NonNull ImageView artistImage,
            @NonNull TextView artistNameText,
            @NonNull TextView trackerCountText,
            @NonNull TextView upcomingEventsText,
            @NonNull TextView descriptionText,
            @NonNull MaterialButton followButton,
            @NonNull Button listenButton,
            @NonNull AudioControllerButton audioControllerButton,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.backgroundImage = backgroundImage;
        this.headerContent = headerContent;
        this.artistImage = artistImage;
        this.artistNameText = artistNameText;
        this.trackerCountText = trackerCountText;
        this.upcomingEventsText = upcomingEventsText;
        this.descriptionText = descriptionText;
        this.followButton = followButton;
        this.listenButton = listenButton;
        this.audioControllerButton = audioControllerButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArtistCollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked even though the parameter is marked @NonNull: a merge layout can't be inflated
        // without a parent, so a null parent fails here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the inflated views to parent
        // and returns parent; the return value is not needed here.
        inflater.inflate(R.layout.artist_collapsing_header, parent);
        // Searches the views just added under parent.
        return bind(parent);
    }

    @NonNull
    public static ArtistCollapsingHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a break it names the view that was
        // not found.
        int id;
        // A labeled block: any failed lookup breaks out of it to the error below, and a completed
        // block returns from inside it.
        missingId: {
            id = R.id.collapsing_toolbar;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself.
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.background_image;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = R.id.header_content;
            LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
            if (headerContent == null) {
                break missingId;
            }
            id = R.id.artist_image;
            ImageView artistImage = ViewBindings.findChildViewById(rootView, id);
            if (artistImage == null) {
                break missingId;
            }
            id = R.id.artist_name_text;
            TextView artistNameText = ViewBindings.findChildViewById(rootView, id);
            if (artistNameText == null) {
                break missingId;
            }
            id = R.id.tracker_count_text;
            TextView trackerCountText = ViewBindings.findChildViewById(rootView, id);
            if (trackerCountText == null) {
                break missingId;
            }
            id = R.id.upcoming_events_text;
            TextView upcomingEventsText = ViewBindings.findChildViewById(rootView, id);
            if (upcomingEventsText == null) {
                break missingId;
            }
            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.follow_button;
            MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.listen_button;
            Button listenButton = ViewBindings.findChildViewById(rootView, id);
            if (listenButton == null) {
                break missingId;
            }
            id = R.id.audio_controller_button;
            AudioControllerButton audioControllerButton = ViewBindings.findChildViewById(rootView, id);
            if (audioControllerButton == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only if all twelve lookups returned a view.
            return new ArtistCollapsingHeaderBinding(rootView, collapsingToolbar, backgroundImage, headerContent, artistImage, artistNameText, trackerCountText, upcomingEventsText, descriptionText, followButton, listenButton, audioControllerButton, toolbar);
        }
        // Turns the numeric id into its full resource name, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
