/*
 * Injects a VenueOpener into a ManageVenuesFragment by assigning its navigator field directly.
 */
package unnamed;

import com.elvavik.library.profile.venue.ManageVenuesFragment;

public abstract class ManageVenuesFragmentBinder  {

    public static void setManager(ManageVenuesFragment fragment, VenueOpener opener) {
        fragment.navigator = opener;
    }
}
