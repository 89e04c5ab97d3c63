/*
 * Pushes each distinct tracker from the view model's merged tracker stream into the BehaviorRelay
 * that getTrackerObservable returns, so a new subscriber gets the latest tracker at once.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;
import com.jakewharton.rxrelay3.BehaviorRelay;

import com.elvavik.library.core.model.Tracker;

public final class TrackerConsumer implements Consumer<Tracker> {
    public final BehaviorRelay subject;

    public TrackerConsumer(BehaviorRelay subject) {
        this.subject = subject;
    }

    @Override
    public void accept(Tracker tracker) {
        this.emitTracker(tracker);
    }

    public final void emitTracker(Tracker tracker) {
        this.subject.accept(tracker);
    }
}
