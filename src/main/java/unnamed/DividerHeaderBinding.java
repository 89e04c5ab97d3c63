/*
 * Binds the artist_divider_header layout: inflate creates the views unattached and optionally adds
 * them to the parent. bind then finds the title TextView and pairs it with the FrameLayout root.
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
 * View binding for the artist_divider_header layout: a section divider with its title.
 */
public final class DividerHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;

    private DividerHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps bind working on the layout root instead of the parent.
        // attachToParent true needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.artist_divider_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerHeaderBinding bind(@NonNull View rootView) {
        TextView title = ViewBindings.findChildViewById(rootView, R.id.divider_header_title);
        if (title == null) {
            // A layout without divider_header_title fails here, with the resource name in the
            // message, instead of later at a null title.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider_header_title));
        }
        return new DividerHeaderBinding((FrameLayout) rootView, title);
    }
}
