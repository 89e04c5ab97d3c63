/*
 * Passes each channel set from the events source on unchanged while logging it as the third source
 * of the combined list.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Set;

public final class ChannelsLogger implements Consumer<Set> {
    public static final ChannelsLogger INSTANCE = new ChannelsLogger();

    @Override
    public void accept(Set channels) {
        this.log(channels);
    }

    public final void log(Set channels) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source3", "channels", channels);
    }
}
