/*
 * Passes each managed flag on unchanged while logging it as the second source of the combined
 * list; the view model feeds it a single false.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class ManagedLogger implements Consumer<Boolean> {
    public static final ManagedLogger INSTANCE = new ManagedLogger();

    @Override
    public void accept(Boolean managed) {
        this.log(managed);
    }

    public final void log(boolean managed) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source2", "artistIsManaged", managed);
    }
}
