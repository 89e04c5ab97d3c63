/*
 * Binds the artist_tabs layout, a FrameLayout root that holds a TabLayout with the id tab_layout.
 * inflate inflates the layout without attaching it, optionally adds it to the parent and passes
 * the root to bind. bind requires the TabLayout and throws a NullPointerException naming the id
 * when it is missing.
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
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the artist_tabs layout: the upcoming / past events tabs.
 */
public final class TabsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    private TabsBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the root take its layout params from
        // the parent. When attachToParent is true, parent must be non-null, because addView is
        // then called on it.
        View root = inflater.inflate(R.layout.artist_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tab_layout));
        }
        // The cast needs a FrameLayout root, and it fails for any other root type.
        return new TabsBinding((FrameLayout) rootView, tabLayout);
    }
}
