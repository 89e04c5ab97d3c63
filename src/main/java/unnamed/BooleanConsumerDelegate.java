/*
 * BooleanConsumer whose accept forwards each value to BooleanConsumers.noOp, and whose andThen
 * chains through BooleanConsumers.andThen.
 */
package unnamed;

import org.apache.commons.lang3.function.BooleanConsumer;

public final class BooleanConsumerDelegate implements BooleanConsumer {
    @Override
    public final void accept(boolean value) {
        BooleanConsumers.noOp(value);
    }

    @Override
    public BooleanConsumer andThen(BooleanConsumer booleanConsumer) {
        return BooleanConsumers.andThen(this, booleanConsumer);
    }
}
