/*
 * Passes Spotify account-linking outcomes to the connect Function2. Completion reports true with
 * the Spotify account read from AppPreferences; failure drops the Throwable and reports false with
 * null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.provider.spotify.SpotifyAuthHelper;

public final class SpotifyLinkListener implements SpotifyAuthHelper.OnAccountLinkCompleteListener {
    public final Function2 callback;

    public SpotifyLinkListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onAccountLinkComplete() {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getSpotifyAccount());
    }

    @Override
    public void onAccountLinkFailed(Throwable throwable) {
        this.callback.invoke(false, null);
    }
}
