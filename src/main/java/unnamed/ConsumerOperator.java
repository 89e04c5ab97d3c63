/*
 * Wraps an ObservableSource so that subscribeActual places a ConsumerSubscriber between source and
 * observer, which passes each item downstream first and then to the consumer.
 */
package unnamed;

/**
 * Passes each item downstream and then hands it to a consumer.
 */
public final class ConsumerOperator<T> extends SourceOperator<T, T> {
   final Consumer2<? super T> consumer;

   public ConsumerOperator(ObservableSource<T> source, Consumer2<? super T> consumer) {
      super(source);
      this.consumer = consumer;
   }

   @Override
   public void subscribeActual(Observer3<? super T> observer) {
      this.source.subscribe(new ConsumerSubscriber<>(observer, this.consumer));
   }

   public static final class ConsumerSubscriber<T> extends BasicFuseableSubscriber<T, T> {
      final Consumer2<? super T> consumer;

      public ConsumerSubscriber(Observer3<? super T> downstream, Consumer2<? super T> consumer) {
         super(downstream);
         this.consumer = consumer;
      }

      @Override
      public void onNext(T value) {
         this.downstream.onNext(value);
         // When sourceMode is not 0 the consumer is applied in poll instead, so skipping it here
         // keeps it from running twice for one item.
         if (this.sourceMode == 0) {
            try {
               this.consumer.accept(value);
            } catch (Throwable error) {
               // The downstream has already received this value when the consumer throws; the
               // error goes to fail.
               fail(error);
            }
         }

      }

      public T poll() throws Throwable {
         T value = this.queue.poll();
         // A null from the queue means no item, so the consumer is skipped; an exception from the
         // consumer propagates out of poll.
         if (value != null) {
            this.consumer.accept(value);
         }

         return value;
      }

      public int requestFusion(int mode) {
         return this.requestUpstreamFusion(mode);
      }
   }
}
