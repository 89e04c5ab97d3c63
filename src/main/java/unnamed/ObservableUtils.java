package unnamed;

import io.reactivex.rxjava3.core.Observable;

public abstract class ObservableUtils {

    /**
     * Each call builds a new Observable over a fresh ObservableEventSource for this bus and event.
     */
    public static Observable toObservable(EventBus eventBus, LifecycleEvent event) {
        return Observable.create(new ObservableEventSource(eventBus, event));
    }
}
