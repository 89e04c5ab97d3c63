/*
 * Holds a fixed number of Disposable slots that are swapped atomically and disposed together. The
 * shared DISPOSED marker serves as the disposed flag: dispose writes it into each slot, replace
 * then disposes any incoming value instead of storing it, and isDisposed checks only slot 0.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class DisposableArray extends AtomicReferenceArray<Disposable> implements Disposable {
  public DisposableArray(int index) {
    super(index);
  }

  /**
   * Returns true when stored and disposes the previous occupant after a successful
   * compare-and-set; the loop retries when another thread changed the slot first.
   */
  public boolean replace(int index, Disposable disposable) {
    do {
      Disposable current = get(index);
      if (current == DisposableState.DISPOSED) {
        disposable.dispose();
        return false;
      }
      if (compareAndSet(index, current, disposable)) {
        if (current != null) {
          current.dispose();
        }
        return true;
      }
    } while (true);
  }

  @Override
  public void dispose() {
    if (get(0) != DisposableState.DISPOSED) {
      int count = length();
      for (int i = 0; i < count; i++) {
        Disposable current = get(i);
        DisposableState disposed = DisposableState.DISPOSED;
        if (current != disposed) {
          Disposable prev = getAndSet(i, disposed);
          if (prev != disposed && prev != null) {
            prev.dispose();
          }
        }
      }
    }
  }

  @Override
  public boolean isDisposed() {
    return get(0) == DisposableState.DISPOSED;
  }
}
