package unnamed;

import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

/**
 * Navigates from one screen of a navigation graph to the next.
 */
public interface ChildHelper {
    /**
     * @return false when the graph has no such action from the current screen
     */
    boolean navigate(NavDirections directions, NavOptions options);
}
