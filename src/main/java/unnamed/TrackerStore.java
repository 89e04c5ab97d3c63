package unnamed;

import com.elvavik.library.core.model.Tracker;
import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * The user's tracking status for one artist while a change is sent: setStatus holds the new
 * tracker at once, sends it to the API and saves it once the API accepts it; a failed call drops
 * the held tracker again. observeInflight tells when a change starts and ends.
 */
public final class TrackerStore {
    public final int artistId;
    public final CurrentUser currentUser;
    public final ArtistApiService apiService;
    public final ArtistDao dao;
    public final Scheduler scheduler;
    public final BehaviorRelay<Boolean> inflight = BehaviorRelay.create();
    public volatile Tracker tracker;

    public TrackerStore(int artistId, CurrentUser currentUser, ArtistApiService apiService, ArtistDao dao, Scheduler scheduler) {
        this.artistId = artistId;
        this.currentUser = currentUser;
        this.apiService = apiService;
        this.dao = dao;
        this.scheduler = scheduler;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public Observable<Boolean> observeInflight() {
        return inflight.hide();
    }

    public void setStatus(int status) {
        tracker = new Tracker(currentUser.getUserId(), artistId, status);
        inflight.accept(true);
        apiService.updateTracking(artistId, status).subscribeOn(scheduler).subscribe(saved -> {
            dao.saveTracker((Tracker) saved, true);
            inflight.accept(false);
        }, error -> {
            Log2.logError(TrackerStore.class.getSimpleName(), (Throwable) error);
            tracker = null;
            inflight.accept(false);
        });
    }

    public interface Factory {
        TrackerStore create(int artistId);
    }
}
