/*
 * A ViewModel that exposes Navi listener registration by forwarding every call to one NaviEmitter
 * built for the CREATE and DESTROY events. The constructor sends the emitter its create event.
 * onCleared sends its destroy event before super.onCleared() runs, so the emitter's lifetime
 * matches the ViewModel's.
 */
package unnamed;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.NaviComponent;
import com.trello.navi2.internal.NaviEmitter;

import java.util.Arrays;

public class ListenerViewModel extends ViewModel implements NaviComponent {
    public NaviEmitter manager;

    public static Pair defaultPair = new Pair(Event.CREATE, Event.DESTROY);

    public static NaviEmitter createDefaultManager() {
        return new NaviEmitter(Arrays.<Event<?>>asList(Event.CREATE, Event.DESTROY));
    }

    public static void releaseManager(NaviEmitter manager) {
        manager.onDestroy();
    }

    public static void initManager(NaviEmitter manager) {
        manager.onCreate(null);
    }

    /**
     * True for any NaviComponent that is also a ViewModel, such as an instance of this class.
     */
    public static boolean isViewModel(NaviComponent listenerManager) {
        return listenerManager instanceof ViewModel;
    }

    public ListenerViewModel() {
        manager = createDefaultManager();
        initManager(manager);
    }

    @Override
    public void onCleared() {
        releaseManager(manager);
        super.onCleared();
    }

    @Override
    public boolean handlesEvents(Event... events) {
        return manager.handlesEvents(events);
    }

    @Override
    public <T> void addListener(Event<T> lifecycleEvent, Listener<T> callback) {
        manager.addListener(lifecycleEvent, callback);
    }

    @Override
    public <T> void removeListener(Listener<T> callback) {
        manager.removeListener(callback);
    }
}
