/*
 * Helpers that subscribe to an ObservableSource and then handle its notifications on the calling
 * thread. blockingSubscribe uses a BlockingObserver for both the error and completion callbacks,
 * then rethrows any throwable it recorded. subscribeWithCallbacks checks its three callbacks and
 * passes a LambdaObserver to blockingIterableSubscribe, which drains a queue filled by a
 * QueueObserver and hands each item to the observer.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BlockingSubscribeUtils {
  public static <T> void blockingSubscribe(ObservableSource<? extends T> source) {
    BlockingObserver blockingObserver = new BlockingObserver();
    // blockingObserver fills both the second and third callback slots of the LambdaObserver.
    LambdaObserver lambdaObserver = new LambdaObserver(Functions.g(), blockingObserver, blockingObserver, Functions.g());
    source.subscribe(lambdaObserver);
    BlockingHelper.a(blockingObserver, lambdaObserver);
    Throwable throwable = blockingObserver.a;
    // With no recorded throwable the method returns normally; otherwise the throwable is rethrown
    // through ExceptionHelper.
    if (throwable != null)
      throw ExceptionHelper.g(throwable);
  }

  public static <T> void subscribeWithCallbacks(ObservableSource<? extends T> source, Consumer2<? super T> onNext, Consumer2<? super Throwable> onError, CompletionAction onComplete) {
    // Each callback is checked before anything subscribes, so a null one fails with a
    // NullPointerException naming it.
    Objects.requireNonNull(onNext, "onNext is null");
    Objects.requireNonNull(onError, "onError is null");
    Objects.requireNonNull(onComplete, "onComplete is null");
    blockingIterableSubscribe(source, new LambdaObserver(onNext,
            onError, onComplete, Functions.g()));
  }

  public static <T> void blockingIterableSubscribe(ObservableSource<? extends T> source, Observer3<? super T> observer) {
    LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
    QueueObserver queueObserver = new QueueObserver(linkedBlockingQueue);
    observer.onSubscribe(queueObserver);
    source.subscribe(queueObserver);
    // Each pass polls without waiting first and blocks in take only when the queue is empty.
    while (!queueObserver.isDisposed()) {
      Object object = linkedBlockingQueue.poll();
      if (object == null)
        try {
          object = linkedBlockingQueue.take();
        } catch (InterruptedException interruptedException) {
          // On interrupt the queue observer is disposed before the observer is told, and the loop
          // ends.
          queueObserver.dispose();
          observer.onError(interruptedException);
          break;
        }
      // The loop ends once disposed, on the QueueObserver.b marker, or when acceptFull returns
      // true for the item.
      if (queueObserver.isDisposed() || object == QueueObserver.b || NotificationLite.acceptFull(object, observer))
        break;
    }
  }
}
