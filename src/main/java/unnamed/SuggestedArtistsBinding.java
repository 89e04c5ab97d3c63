/*
 * Binds the artist_suggested_artists layout to typed fields. inflate inflates the layout and hands
 * its root to bind. bind looks up the list and the more button by id, and it throws a
 * NullPointerException naming the missing id when either one is absent. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;

/**
 * View binding for the artist_suggested_artists layout: the suggested artists list with its more button.
 */
public final class SuggestedArtistsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView moreButton;

    private SuggestedArtistsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView moreButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.moreButton = moreButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuggestedArtistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the root take its layout params from
        // the parent while the inflated root, not the parent, is returned. When attachToParent is
        // true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.artist_suggested_artists, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuggestedArtistsBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's descendants for the id, and a null result means
        // the layout lacks that view.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.suggested_artists_list);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artists_list));
        }
        TextView moreButton = ViewBindings.findChildViewById(rootView, R.id.suggested_artists_more);
        if (moreButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suggested_artists_more));
        }
        // Both children are found before the cast, so a missing view is reported before a wrong
        // root type.
        return new SuggestedArtistsBinding((LinearLayout) rootView, recyclerView, moreButton);
    }
}
