/*
 * Binds the footer toggle layout: inflate builds the view tree and passes it to bind, which finds
 * the single label and wraps root and label in a binding. The root must be a FrameLayout and must
 * hold a view with footer_toggle_label below it. Otherwise binding fails with a
 * NullPointerException that names the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elvavik.R;

/**
 * View binding for the artist_footer_toggle layout: the show more / fewer events footer.
 */
public final class FooterToggleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView label;

    private FooterToggleBinding(@NonNull FrameLayout rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // attaching is done separately by addView, only when asked.
        View root = inflater.inflate(R.layout.artist_footer_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterToggleBinding bind(@NonNull View rootView) {
        TextView label = ViewBindings.findChildViewById(rootView, R.id.footer_toggle_label);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.footer_toggle_label));
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new FooterToggleBinding((FrameLayout) rootView, label);
    }
}
