/*
 * Keeps three weak-keyed registries, for sessions, listeners and controllers, and turns every
 * dispatch into a Runnable posted to the Handler given at construction, so callbacks run on that
 * Handler's thread. Each Runnable copies the relevant key set into a new list when it runs. A
 * callback that changes a map therefore cannot disturb the loop, and keys no longer strongly held
 * elsewhere may already have dropped out. The maps are public, and this class itself only reads
 * them and removes listeners.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class ListenerDispatcher implements ListenerRegistry {
    /**
     * WeakHashMap holds keys weakly, so an entry disappears once its key is otherwise unreachable,
     * and only the keys are read here.
     */
    public final WeakHashMap sessions;
    public final WeakHashMap listeners;
    public final WeakHashMap controllers = new WeakHashMap();
    public final Handler handler;

    public ListenerDispatcher(Handler handler) {
        this.handler = handler;
        sessions = new WeakHashMap();
        listeners = new WeakHashMap();
    }

    public final Collection getSessions() {
        return new ArrayList(sessions.keySet());
    }

    /**
     * Runs on the caller's thread, not posted. A listener removed before a queued notify runs is
     * not called, since the snapshot is taken at run time.
     */
    @Override
    public final void removeListener(ListenerRegistry.Listener listener) {
        this.listeners.remove(listener);
    }

    public final Collection getListeners() {
        return new ArrayList(this.listeners.keySet());
    }

    public final Collection getControllers() {
        return new ArrayList(this.controllers.keySet());
    }

    public final void dispatchToControllers(final SessionEvent event) {
        // With an empty controller map the posted Runnable does nothing.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator iterator = getControllers().iterator();
                // Any registered entry ends in a NullPointerException.
                if (iterator.hasNext()) {
                    NullChecks.check(iterator.next());
                    throw new NullPointerException();
                }
            }
        });
    }

    public final void dispatchToControllersById(final String id) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator iterator = getControllers().iterator();
                // Any registered entry ends in a NullPointerException.
                if (iterator.hasNext()) {
                    NullChecks.check(iterator.next());
                    throw new NullPointerException();
                }
            }
        });
    }

    public final void dispatchToSessions() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                Iterator iterator = getSessions().iterator();
                // Any registered entry ends in a NullPointerException.
                if (iterator.hasNext()) {
                    NullChecks.check(iterator.next());
                    throw new NullPointerException();
                }
            }
        });
    }

    public final void notifyListenersOnStart() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // Listeners run in the map's iteration order, which WeakHashMap does not define.
                // An exception from one listener stops the rest and is thrown on the Handler's
                // thread.
                for (ListenerRegistry.Listener listener : (Collection<ListenerRegistry.Listener>) getListeners()) {
                    listener.onStart();
                }
            }
        });
    }

    public final void notifyListenersOnStop() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                for (ListenerRegistry.Listener listener : (Collection<ListenerRegistry.Listener>) getListeners()) {
                    listener.onStop();
                }
            }
        });
    }

    public final void notifyListenersOnRelease() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                for (ListenerRegistry.Listener listener : (Collection<ListenerRegistry.Listener>) getListeners()) {
                    listener.onRelease();
                }
            }
        });
    }
}
