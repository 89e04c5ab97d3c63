/*
 * Navigates through the nav controller that owns the fragment, reporting success as a boolean
 * instead of throwing.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Navigates with the nav controller of the fragment's nav host.
 */
public class DefaultChildHelper implements ChildHelper {
    private final Fragment fragment;

    public DefaultChildHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean navigate(NavDirections directions, NavOptions options) {
        try {
            NavHostFragment.findNavController(fragment).navigate(directions, options);
            return true;
        } catch (IllegalArgumentException | IllegalStateException notFromHere) {
            Log2.logWarning("DefaultChildHelper", "cannot navigate", notFromHere);
            return false;
        }
    }
}
