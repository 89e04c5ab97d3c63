/*
 * Passes items from a source until the first one that fails a predicate, then completes downstream
 * and disposes upstream. Each subscriber is wrapped in a PredicateObserver, which hands itself
 * downstream as the disposable and uses a done flag so that downstream gets at most one terminal
 * event.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class TakeWhileOperator<T> extends SourceOperator<T, T> {
   final Predicate2<? super T> predicate;

   public TakeWhileOperator(EventSource<T> source, Predicate2<? super T> predicate) {
      super(source);
      this.predicate = predicate;
   }

   @Override
   public void subscribeActual(Observer3<? super T> observer) {
      this.source.subscribe(new PredicateObserver<>(observer, this.predicate));
   }

   public static final class PredicateObserver<T> implements Observer3<T>, DisposableResource {
      final Observer3<? super T> downstream;
      boolean done;
      final Predicate2<? super T> predicate;
      DisposableResource upstream;

      public PredicateObserver(Observer3<? super T> downstream, Predicate2<? super T> predicate) {
         this.downstream = downstream;
         this.predicate = predicate;
      }

      @Override
      public void dispose() {
         this.upstream.dispose();
      }

      @Override
      public boolean isDisposed() {
         return this.upstream.isDisposed();
      }

      @Override
      public void onComplete() {
         if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
         }
      }

      @Override
      public void onError(Throwable e) {
         // An error that arrives after termination goes to ErrorHooks.onError, not to the
         // downstream that has already finished.
         if (this.done) {
            ErrorHooks.onError(e);
         } else {
            this.done = true;
            this.downstream.onError(e);
         }
      }

      @Override
      public void onNext(T item) {
         if (!this.done) {
            boolean passed;
            try {
               passed = this.predicate.test(item);
            } catch (Throwable e) {
               // Fatal errors are rethrown. Any other error disposes upstream and ends the stream
               // through onError, and the tested item is never emitted.
               Exceptions.throwIfFatal(e);
               this.upstream.dispose();
               this.onError(e);
               return;
            }

            // The first item that fails the predicate ends the stream
            if (!passed) {
               // For example, with the predicate x < 3 over 1, 2, 5, 1, downstream sees 1 and 2,
               // then completion. done makes it ignore any later signals.
               this.done = true;
               this.upstream.dispose();
               this.downstream.onComplete();
            } else {
               this.downstream.onNext(item);
            }
         }
      }

      @Override
      public void onSubscribe(DisposableResource disposable) {
         // The upstream is stored and this observer is passed downstream only when validate
         // accepts the disposable.
         if (DisposableSupport.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }

      }
   }
}
