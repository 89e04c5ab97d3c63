/*
 * Rx error consumer that logs the throwable under the AmazonMusicConnect tag and then calls the
 * MusicCallback's onFailure; the log is written even when the callback is null.
 */
package unnamed;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

public final class MusicErrorConsumer implements Consumer {
    public final AmazonMusicAuthorizer.MusicCallback musicCallback;

    public MusicErrorConsumer(AmazonMusicAuthorizer.MusicCallback callback) {
        this.musicCallback = callback;
    }

    public final void deliverError(Throwable error) {
        Log.w("AmazonMusicConnect", "data api error " + error);
        AmazonMusicAuthorizer.MusicCallback callback = this.musicCallback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void accept(Object o) {
        deliverError((Throwable) o);
    }
}
