// Stand-in for the Spotify App Remote SDK (not served by the registry): only the member the app calls.
// The remote itself is not rebuilt: it never connects, since the Spotify app is not installed here;
// isSpotifyInstalled asks the package manager, as the app's own AppInstallChecker does.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class SpotifyAppRemote {

    private static final String SPOTIFY_PACKAGE = "com.spotify.music";

    public static boolean isSpotifyInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SPOTIFY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
