package unnamed;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import java.util.Arrays;

/**
 * Forwards listener calls to a manager that is created and initialised on construction and
 * released in onCleared before the base cleanup.
 */
public class ListenerViewModel extends ViewModel implements EventBus {
    public ListenerManager manager;

    public static Pair defaultPair = new Pair(LifecycleEvent.CREATE, LifecycleEvent.DESTROY);

    public static ListenerManager createDefaultManager() {
        return new ListenerManager(Arrays.asList(LifecycleEvent.CREATE, LifecycleEvent.DESTROY));
    }

    public static void releaseManager(ListenerManager manager) {
        manager.release();
    }

    public static void initManager(ListenerManager manager) {
        manager.init(null);
    }

    /**
     * True only for EventBus implementations that are also ViewModels, such as this class.
     */
    public static boolean isViewModel(EventBus listenerManager) {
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
    public void addListener(LifecycleEvent lifecycleEvent, ListenerCallback callback) {
        manager.addListener(lifecycleEvent, callback);
    }

    @Override
    public void removeListener(ListenerCallback callback) {
        manager.removeListener(callback);
    }
}
