/*
 * Rx success consumer that casts the emitted value to List and passes it to the MusicCallback's
 * onData; with a null callback the data is dropped.
 */
package unnamed;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class MusicDataConsumer implements Consumer {
    public final AmazonMusicAuthorizer.MusicCallback musicCallback;

    public MusicDataConsumer(AmazonMusicAuthorizer.MusicCallback callback) {
        this.musicCallback = callback;
    }

    public final void deliver(List musicList) {
        AmazonMusicAuthorizer.MusicCallback callback = this.musicCallback;
        if (callback != null) {
            callback.onData(musicList);
        }
    }

    @Override
    public void accept(Object o) {
        deliver((List) o);
    }
}
