/*
 * Inflates event_collapsing_header into a given app bar and keeps direct references to its views.
 * bind inflates with parent as the root, which attaches the header to parent. The constructor then
 * looks up each view id by searching parent, so getRoot returns parent rather than the header's
 * own root view. The eighteen view references are found once, at construction, and later changes
 * to the hierarchy are not reflected in them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvavik.R;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.view.CountdownTimerButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the event_collapsing_header layout, which is inflated straight into the
 * event screen's app bar.
 */
public final class HeaderBinding implements ViewBinding {
    /**
     * This is the parent passed to bind, not a view from the header layout.
     */
    @NonNull public final View rootView;
    @NonNull public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull public final Toolbar toolbar;
    @NonNull public final View headerBackground;
    @NonNull public final ImageView backgroundImage;
    @NonNull public final ImageView artistImage;
    @NonNull public final View artistImageButton;
    @NonNull public final TextView artistNameView;
    @NonNull public final TextView artistSubtitle;
    @NonNull public final TextView titleView;
    @NonNull public final TextView rsvpCountView;
    @NonNull public final View listenButton;
    @NonNull public final AudioControllerButton playButton;
    @NonNull public final View logoGroup;
    @NonNull public final ImageView logoImage;
    @NonNull public final ImageView typeIcon;
    @NonNull public final MaterialButton primaryButton;
    @NonNull public final CountdownTimerButton countdownButton;
    @NonNull public final MaterialButton rsvpButton;

    private HeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under parent and returns the first match, so parent
        // should hold no other view with these ids.
        collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        headerBackground = rootView.findViewById(R.id.headerBackground);
        backgroundImage = rootView.findViewById(R.id.backgroundImage);
        artistImage = rootView.findViewById(R.id.artistImage);
        artistImageButton = rootView.findViewById(R.id.artistImageButton);
        artistNameView = rootView.findViewById(R.id.artistNameView);
        artistSubtitle = rootView.findViewById(R.id.artistSubtitle);
        titleView = rootView.findViewById(R.id.titleView);
        rsvpCountView = rootView.findViewById(R.id.rsvpCountView);
        listenButton = rootView.findViewById(R.id.listenButton);
        playButton = rootView.findViewById(R.id.playButton);
        logoGroup = rootView.findViewById(R.id.logoGroup);
        logoImage = rootView.findViewById(R.id.logoImage);
        typeIcon = rootView.findViewById(R.id.typeIcon);
        primaryButton = rootView.findViewById(R.id.primaryButton);
        countdownButton = rootView.findViewById(R.id.countdownButton);
        rsvpButton = rootView.findViewById(R.id.rsvpButton);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the header into parent and binds against parent, which becomes rootView.
     */
    @NonNull
    public static HeaderBinding bind(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the header to parent. Its return value isn't kept,
        // since every lookup goes through parent.
        inflater.inflate(R.layout.event_collapsing_header, parent);
        return new HeaderBinding(parent);
    }
}
