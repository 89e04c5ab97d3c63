/*
 * Chooses the tracker the view model's tracker stream emits, each time a fetched tracker or the
 * store's in-flight flag changes.
 */
package unnamed;

import io.reactivex.rxjava3.functions.BiFunction;

import com.elvavik.library.core.model.Tracker;

public final class TrackerMerger implements BiFunction {
    public final ArtistEventsViewModel viewModel;

    public TrackerMerger(ArtistEventsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object tracker, Object inflight) {
        // The in-flight value only triggers a new choice; merge never reads it.
        return this.merge((Tracker) tracker, inflight);
    }

    // Prefers the locally held tracker over the fetched one
    public final Tracker merge(Tracker tracker, Object inflight) {
        // Read again on every emission, so a tracker stored after the last fetch wins the next
        // time the in-flight flag changes.
        Tracker storedTracker = ArtistEventsViewModel.getTrackerStore(this.viewModel).getTracker();
        // When the store holds no tracker, the fetched one passes through.
        if (storedTracker == null) {
            return tracker;
        }
        return storedTracker;
    }
}
