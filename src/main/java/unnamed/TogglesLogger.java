/*
 * Passes each distinct Toggles snapshot on unchanged while logging its string form as the ninth
 * source of the combined list.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class TogglesLogger implements Consumer<ArtistEventsViewModel.Toggles> {
    public static final TogglesLogger INSTANCE = new TogglesLogger();

    @Override
    public void accept(ArtistEventsViewModel.Toggles toggles) {
        this.log(toggles);
    }

    public final void log(ArtistEventsViewModel.Toggles toggles) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source9", "toggles", toggles);
    }
}
