/*
 * Builds one instance of each linked-account and sharing store from the given context, adding them
 * to the PreferenceStore base, and hands them out through getters, many of which are aliases for
 * the same object. Because every alias returns the same field, a change made through one name is
 * seen through all the others for this AppSettings. Two AppSettings objects, though, each build
 * their own separate set of stores. Sync switches and the scan check read from stores as they are
 * at the time of the call.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.Collections;
import java.util.List;

public class AppSettings extends PreferenceStore {

    private final SpotifyAccountStore spotifyAccountStore;
    private final LastFmAccountStore lastFmAccountStore;
    private final TwitterPreferences twitterPreferences;
    private final GoogleMusicAccountStore googleMusicAccountStore;

    /**
     * Every store is created here from this one context. Java allows the final fields declared
     * below the constructor to be assigned here; each must be assigned exactly once.
     */
    public AppSettings(Context context) {
        super(context);
        spotifyAccountStore = new SpotifyAccountStore(context);
        lastFmAccountStore = new LastFmAccountStore(context);
        twitterPreferences = new TwitterPreferences(context);
        googleMusicAccountStore = new GoogleMusicAccountStore(context);
        // The field is typed as a MusicAccountStore, but it holds a LocalStorageAccount.
        localStorageAccount = new LocalStorageAccount(context);
        // The three plain MusicAccountStore fields share one class and differ only in the name
        // string passed here.
        facebookAccount = new MusicAccountStore(context, "facebook");
        youtubeAccount = new MusicAccountStore(context, "youtube");
        deezerAccount = new DeezerAccountStore(context);
        amazonAccount = new AmazonAccountStore(context);
        instagramAccount = new MusicAccountStore(context, "instagram");
        facebookPrefs = new FacebookPrefs(context);
    }

    /**
     * A separate object from facebookAccount, so its settings and the account's are not the same
     * store.
     */
    private final FacebookPrefs facebookPrefs;

    public FacebookPrefs getFacebookPrefs() {
        return facebookPrefs;
    }

    private final MusicAccountStore localStorageAccount;
    private final MusicAccountStore facebookAccount;
    private final MusicAccountStore youtubeAccount;
    private final DeezerAccountStore deezerAccount;
    private final AmazonAccountStore amazonAccount;
    private final MusicAccountStore instagramAccount;

    // The music sources that the scan reads, under the names that its callers use.
    public MusicAccountStore getLocalStorage() {
        return localStorageAccount;
    }

    /**
     * Returns the same object as getLocalStorage.
     */
    public MusicAccountStore localStorageSetting() {
        return localStorageAccount;
    }

    public MusicAccountStore getFacebookAccount() {
        return facebookAccount;
    }

    public MusicAccountStore facebookSetting() {
        return facebookAccount;
    }

    public MusicAccountStore getYoutubeAccount() {
        return youtubeAccount;
    }

    public MusicAccountStore youtubeSetting() {
        return youtubeAccount;
    }

    /**
     * getDeezerAccount, deezerStore and deezerSetting all return this one field; the amazon,
     * twitter, lastFm and spotify getters below follow the same pattern.
     */
    public DeezerAccountStore getDeezerAccount() {
        return deezerAccount;
    }

    public DeezerAccountStore deezerStore() {
        return deezerAccount;
    }

    public DeezerAccountStore deezerSetting() {
        return deezerAccount;
    }

    public AmazonAccountStore getAmazonAccount() {
        return amazonAccount;
    }

    public AmazonAccountStore amazon() {
        return amazonAccount;
    }

    public AmazonAccountStore amazonSetting() {
        return amazonAccount;
    }

    public MusicAccountStore instagramSetting() {
        return instagramAccount;
    }

    public MusicAccountStore instagram() {
        return instagramAccount;
    }

    public LastFmAccountStore lastFmSetting() {
        return lastFmAccountStore;
    }

    public SpotifyAccountStore spotifySetting() {
        return spotifyAccountStore;
    }

    public TwitterPreferences getTwitterAccount() {
        return twitterPreferences;
    }

    public TwitterPreferences twitterSetting() {
        return twitterPreferences;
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
        // Collections.singletonList gives a fixed list of one, so callers that try to add to it or
        // remove from it get an UnsupportedOperationException.
        return Collections.singletonList(twitterPreferences);
    }

    public SpotifyAccountStore getSpotifyAccountStore() {
        return spotifyAccountStore;
    }

    public SpotifyAccountStore getSpotifyAccount() {
        return spotifyAccountStore;
    }

    /** A music scan has run: the media store keeps the time of the last one. */
    public boolean hasScannedMusic() {
        // Reads the shared AppPreferences instance, not this object's stores; a stored last-scan
        // time of 0 or below gives false.
        return AppPreferences.peekInstance().getMediaStore().getLastScanTime() > 0;
    }
}
