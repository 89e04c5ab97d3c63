/*
 * Binds the artist_support layout, whose root is a FrameLayout, without looking up any child
 * views. inflate inflates the layout, optionally adds it to the parent and passes the root to
 * bind, which only wraps it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;

/**
 * View binding for the artist_support layout: the support-the-artist row.
 */
public final class SupportArtistBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private SupportArtistBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportArtistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.artist_support, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportArtistBinding bind(@NonNull View rootView) {
        // No ids are checked here, so the only way this can fail is a root of another type, which
        // fails at this cast.
        return new SupportArtistBinding((FrameLayout) rootView);
    }
}
