/*
 * Collects DisposableItem objects so they can be disposed together. The list lives under the
 * object's own lock, and a volatile disposed flag is checked once before locking and again inside.
 * add keeps items only until dispose runs; after that each new item is disposed at once. dispose
 * detaches the list under the lock and then disposes its items outside it, gathering any failures.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class DisposableGroup implements DisposableItem, DisposableRegistry {
    /**
     * Created lazily on the first add and set back to null by dispose. As a LinkedList it can hold
     * the same item twice, and delete removes only one occurrence.
     */
    List<DisposableItem> disposables;
    /**
     * Read once without the lock as a fast path and again inside synchronized(this), because it
     * may change between the two reads.
     */
    volatile boolean disposed;

    public DisposableGroup() {
    }

    /**
     * Removes d without disposing it. Returns false if the group is disposed, no list exists yet,
     * or d is not in it.
     */
    @Override
    public boolean delete(DisposableItem d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<DisposableItem> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }


    @Override
    public boolean add(DisposableItem d) {
        Objects.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<DisposableItem> list = disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        disposables = list;
                    }
                    list.add(d);
                    return true;
                }
            }
        }
        // Reached only once the group is disposed, so the late item is disposed here instead of
        // being kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(DisposableItem d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Disposes every item even when some throw. Each caught throwable first goes to
     * FatalErrors.throwIfFatal. A single collected one is rethrown through
     * ErrorWrapping.wrapOrThrow, and two or more are thrown as one MultipleErrorsException. A null
     * list does nothing.
     */
    public void disposeAll(List<DisposableItem> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (DisposableItem o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                FatalErrors.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ErrorWrapping.wrapOrThrow(errors.get(0));
            }
            throw new MultipleErrorsException(errors);
        }
    }


    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<DisposableItem> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Setting the flag and detaching the list under the lock means a concurrent add either
            // lands in the detached list or sees disposed and disposes its own item.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs after the lock is released, so each item's dispose code executes without the
        // group's monitor held.
        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
