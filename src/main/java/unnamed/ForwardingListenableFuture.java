/*
 * Forwards addListener to the ExecutorContext returned by delegateFuture, so subclasses only
 * decide the delegate. Simple wraps one fixed ExecutorContext and returns it from delegateFuture,
 * delegate and futureDelegate alike.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class ForwardingListenableFuture extends ForwardingFutureBase implements ExecutorContext {
   @Override
   public void addListener(final Runnable listener, final Executor executor) {
      this.delegateFuture().addListener(listener, executor);
   }

   public abstract ExecutorContext delegateFuture();

   public abstract static class Simple extends ForwardingListenableFuture {
      public final ExecutorContext future;

      public Simple(final ExecutorContext future) {
         // A null future is rejected through Checks.checkNotNull when Simple is constructed.
         this.future = (ExecutorContext)Checks.checkNotNull(future);
      }

      @Override
      public Object delegate() {
         return this.delegateFuture();
      }

      @Override
      public Future futureDelegate() {
         return this.delegateFuture();
      }

      @Override
      public final ExecutorContext delegateFuture() {
         return this.future;
      }
   }
}
