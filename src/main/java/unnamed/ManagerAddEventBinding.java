/*
 * Inflates or binds the artist_manager_add_event layout and holds its root FrameLayout and its
 * required MaterialButton. inflate never lets the inflater attach the view: it adds the root to
 * parent itself when asked, then goes through bind, which finds the button and throws if it is
 * missing.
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
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the artist_manager_add_event layout: the artist manager's add event button.
 */
public final class ManagerAddEventBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton button;

    private ManagerAddEventBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ManagerAddEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, not parent. With
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.artist_manager_add_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ManagerAddEventBinding bind(@NonNull View rootView) {
        MaterialButton button = ViewBindings.findChildViewById(rootView, R.id.manager_add_event_button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.manager_add_event_button));
        }
        // This cast requires the layout's root view to be a FrameLayout.
        return new ManagerAddEventBinding((FrameLayout) rootView, button);
    }
}
