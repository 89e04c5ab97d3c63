/*
 * Relays items to a downstream observer while holding two disposables: the upstream, set once in
 * onSubscribe, and a second resource kept in this AtomicReference itself through setResource.
 * dispose releases both. onComplete and onError dispose first, so both resources are released
 * before downstream hears the terminal event.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposableObserver<T> extends AtomicReference<DisposableResource> implements Observer3<T>, DisposableResource {
   final AtomicReference<DisposableResource> upstream;
   final Observer3<? super T> downstream;

   public AtomicDisposableObserver(Observer3<? super T> downstream) {
      this.upstream = new AtomicReference<>();
      this.downstream = downstream;
   }

   public void setResource(DisposableResource resource) {
      DisposableSupport.set(this, resource);
   }

   @Override
   public void dispose() {
      DisposableSupport.dispose(this.upstream);
      DisposableSupport.dispose(this);
   }

   /**
    * Only the upstream slot is checked, so disposing just the extra resource does not count as
    * disposed.
    */
   @Override
   public boolean isDisposed() {
      return this.upstream.get() == DisposableSupport.DISPOSED;
   }

   @Override
   public void onComplete() {
      this.dispose();
      this.downstream.onComplete();
   }

   @Override
   public void onError(Throwable e) {
      this.dispose();
      this.downstream.onError(e);
   }

   @Override
   public void onNext(T item) {
      this.downstream.onNext(item);
   }

   @Override
   public void onSubscribe(DisposableResource disposable) {
      // Downstream is subscribed only when setOnce accepts this upstream, so a repeated
      // onSubscribe does not reach it twice.
      if (DisposableSupport.setOnce(this.upstream, disposable)) {
         this.downstream.onSubscribe(this);
      }

   }
}
