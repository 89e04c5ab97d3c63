package unnamed;

import com.elvavik.DiscoverRoute;
import com.elvavik.MainScreenRoute;

/**
 * The main screen's routes that the app is opened on from outside it.
 */
public final class LaunchSource {

    private LaunchSource() {
    }

    /**
     * Opened from a notification or the widget: the main screen's first tab.
     */
    public static MainScreenRoute push() {
        return new DiscoverRoute();
    }
}
