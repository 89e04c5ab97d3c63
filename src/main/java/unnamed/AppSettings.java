package unnamed;

import android.content.Context;

public class AppSettings extends PreferenceStore {

    private final SpotifyAccountStore spotifyAccountStore;

    public AppSettings(Context context) {
        super(context);
        spotifyAccountStore = new SpotifyAccountStore(context);
    }

    public SpotifyAccountStore getSpotifyAccountStore() {
        return spotifyAccountStore;
    }

    public SpotifyAccountStore getSpotifyAccount() {
        return spotifyAccountStore;
    }
}
