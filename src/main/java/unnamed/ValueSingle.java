package unnamed;

/**
 * Single that emits a fixed value right after subscription.
 */
public final class ValueSingle<T> extends Single<T> {
   final T value;

   public ValueSingle(T value) {
      this.value = value;
   }

   @Override
   public void subscribeActual(Observer2<? super T> observer) {
      // Hands over an already-disposed handle, since nothing is left to cancel.
      observer.onSubscribe(Disposables.disposed());
      observer.onSuccess(this.value);
   }
}
