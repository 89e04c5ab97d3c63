package unnamed;

import java.util.List;

public final class MixPanelInitializer {

    private MixPanelInitializer() {
    }

    /**
     * Sends the artists the user manages with every later analytics event.
     */
    public static void updateManagedArtists(List managedArtists) {
        Analytics.getInstance().setProperty("Managed Artists", managedArtists);
    }
}
