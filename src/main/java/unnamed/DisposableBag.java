package unnamed;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds subscriptions so that they can be disposed together. disposeAll empties the bag and keeps
 * it usable; dispose also refuses (and disposes) anything added later.
 */
public final class DisposableBag implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public boolean delete(Disposable disposable) {
        return disposables.delete(disposable);
    }

    public void disposeAll() {
        disposables.clear();
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
