/*
 * Turns a Navi component's lifecycle event into an RxJava Observable through an
 * ObservableEventSource.
 */
package unnamed;

import com.trello.navi2.Event;
import com.trello.navi2.NaviComponent;

import io.reactivex.rxjava3.core.Observable;

public abstract class ObservableUtils {

    public static Observable toObservable(NaviComponent eventBus, Event event) {
        return Observable.create(new ObservableEventSource(eventBus, event));
    }
}
