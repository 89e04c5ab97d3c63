/*
 * Binds the artist_card_title layout to typed fields: inflate creates the layout, and bind looks
 * up both text views once, so callers reach title and viewMore without further lookups. A layout
 * lacking either id fails in bind with a NullPointerException naming the missing resource.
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

/**
 * View binding for the artist_card_title layout: a section title with its "view more" link.
 */
public final class CardTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView viewMore;

    private CardTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView viewMore) {
        this.rootView = rootView;
        this.title = title;
        this.viewMore = viewMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so it gets the parent's layout params, then added by
        // hand. The parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.artist_card_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardTitleBinding bind(@NonNull View rootView) {
        TextView title = ViewBindings.findChildViewById(rootView, R.id.card_title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_title));
        }
        TextView viewMore = ViewBindings.findChildViewById(rootView, R.id.card_view_more);
        if (viewMore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_view_more));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws a
        // ClassCastException here.
        return new CardTitleBinding((LinearLayout) rootView, title, viewMore);
    }
}
