/*
 * Runs two BooleanConsumers for one value by handing both, with the value, to
 * BooleanConsumers.acceptBoth; andThen extends the chain through BooleanConsumers.andThen, with
 * this chain as the first step.
 */
package unnamed;

import org.apache.commons.lang3.function.BooleanConsumer;

public final class BooleanConsumerChain implements BooleanConsumer {
   public final BooleanConsumer first;
   public final BooleanConsumer second;

   public BooleanConsumerChain(BooleanConsumer first, BooleanConsumer second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(final boolean value) {
      BooleanConsumers.acceptBoth(first, second, value);
   }

   @Override
   public BooleanConsumer andThen(BooleanConsumer consumer) {
      return BooleanConsumers.andThen(this, consumer);
   }
}
