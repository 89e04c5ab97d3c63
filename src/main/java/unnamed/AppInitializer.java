package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.RatingCompat;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.preference.AppPreferences;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * The app's set-up. The Application runs it at start; the launcher runs it again, which does
 * nothing once it has run. The stored preferences are opened here because credential reads
 * (Credentials.getCurrent) need them, and the image engine that every image request goes through
 * is installed, and the player that the listen buttons control is created.
 */
public final class AppInitializer {

    private static boolean setUp;

    private AppInitializer() {
    }

    /**
     * Runs first in the process: an error that a disposed stream can no longer deliver is
     * reported instead of ending the process.
     */
    public static void initialize() {
        RxJavaPlugins.setErrorHandler(Log2::reportThrowable);
    }

    public static synchronized void setUp(Context context) {
        if (setUp) {
            return;
        }
        setUp = true;
        AppPreferences.getInstance(context.getApplicationContext());
        unnamed.AppPreferences.Companion.getOrCreate(context.getApplicationContext());
        BitPreferences.getInstance(context.getApplicationContext());
        ImageLoader2.setLoader(new ImageLoaderImpl(context.getApplicationContext()));
        PlaybackManager.init(context.getApplicationContext());
        // The listen buttons' previews play on the device's media player.
        PlaybackManager.getInstance().registerPlayerFactory(settings -> true,
                settings -> new MediaPlaybackController(context.getApplicationContext(),
                        ImageLoader.with(context.getApplicationContext()), RatingCompat.RATING_NONE,
                        new ArtistTracksProvider(10)));
    }

    public static void init(Activity activity) {
        setUp(activity.getApplication());
    }
}
