/*
 * Sets the VenueOpener on a YourVenuesFragment by writing its manageVenueActions field directly.
 */
package unnamed;

import com.elvavik.library.profile.venue.YourVenuesFragment;

public abstract class VenuesFragmentFieldSetter {
   public static void setDependency(YourVenuesFragment fragment, VenueOpener opener) {
      fragment.manageVenueActions = opener;
   }
}
