/*
 * Passes each stored-request holder on unchanged while logging a fixed notice as the fifth source;
 * the holder's contents are not logged.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class PlayMyCityLogger implements Consumer<ObjectHolder> {
    public static final PlayMyCityLogger INSTANCE = new PlayMyCityLogger();

    @Override
    public void accept(ObjectHolder state) {
        this.log(state);
    }

    public final void log(ObjectHolder state) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source5", "playMyCity");
    }
}
