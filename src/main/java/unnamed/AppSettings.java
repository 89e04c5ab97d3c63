package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class AppSettings extends PreferenceStore {

    private final SpotifyAccountStore spotifyAccountStore;
    private final LastFmAccountStore lastFmAccountStore;
    private final TwitterPreferences twitterPreferences;
    private final GoogleMusicAccountStore googleMusicAccountStore;

    public AppSettings(Context context) {
        super(context);
        spotifyAccountStore = new SpotifyAccountStore(context);
        lastFmAccountStore = new LastFmAccountStore(context);
        twitterPreferences = new TwitterPreferences(context);
        googleMusicAccountStore = new GoogleMusicAccountStore(context);
    }

    public SpotifyAccountStore getSpotifyStore() {
        return spotifyAccountStore;
    }

    public LastFmAccountStore getLastFmStore() {
        return lastFmAccountStore;
    }

    public LastFmAccountStore getLastFmAccount() {
        return lastFmAccountStore;
    }

    public TwitterPreferences getTwitterStore() {
        return twitterPreferences;
    }

    public TwitterPreferences getTwitterPreferences() {
        return twitterPreferences;
    }

    public GoogleMusicAccountStore getGoogleMusicStore() {
        return googleMusicAccountStore;
    }

    /**
     * The linked services that can be switched on and off for syncing: of the stores, only the
     * Twitter one is such a switch.
     */
    public List<Toggleable> getSyncableServices() {
        return Collections.singletonList(twitterPreferences);
    }

    public SpotifyAccountStore getSpotifyAccountStore() {
        return spotifyAccountStore;
    }

    public SpotifyAccountStore getSpotifyAccount() {
        return spotifyAccountStore;
    }
}
