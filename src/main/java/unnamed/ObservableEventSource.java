package unnamed;

import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.NaviComponent;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits each time the component sends the event: a listener is added on subscribe and removed when
 * the subscription is disposed. A component that doesn't handle the event is an error.
 */
public final class ObservableEventSource<T> implements ObservableOnSubscribe<T> {

    private final NaviComponent component;
    private final Event<T> event;

    public ObservableEventSource(NaviComponent component, Event<T> event) {
        this.component = component;
        this.event = event;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        if (!component.handlesEvents(event)) {
            emitter.onError(new IllegalArgumentException("Component does not handle event " + event));
            return;
        }
        Listener<T> listener = emitter::onNext;
        component.addListener(event, listener);
        emitter.setCancellable(() -> component.removeListener(listener));
    }
}
