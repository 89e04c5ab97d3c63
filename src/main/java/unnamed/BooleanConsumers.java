/*
 * Static helpers for commons-lang BooleanConsumer. andThen wraps two consumers in a
 * BooleanConsumerChain. acceptBoth passes one value to first and then to second. noOp ignores its
 * value.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.BooleanConsumer;

public abstract class BooleanConsumers
{
    static {
        // Reads BooleanConsumer.NOP when this class is initialized.
        BooleanConsumer nop = BooleanConsumer.NOP;
    }
    
    public static BooleanConsumer andThen(final BooleanConsumer first, final BooleanConsumer second) {
        Objects.requireNonNull(second);
        return new BooleanConsumerChain(first, second);
    }
    
    public static void acceptBoth(final BooleanConsumer first, final BooleanConsumer second, final boolean value) {
        first.accept(value);
        second.accept(value);
    }
    
    public static void noOp(final boolean value) {
    }
}
