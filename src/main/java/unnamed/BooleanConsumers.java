package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.BooleanConsumer;

public abstract class BooleanConsumers
{
    static {
        // Reads BooleanConsumer.NOP when this class is initialized.
        BooleanConsumer nop = BooleanConsumer.NOP;
    }
    
    /**
     * Only the second consumer is null-checked here.
     */
    public static BooleanConsumer andThen(final BooleanConsumer booleanConsumer, final BooleanConsumer booleanConsumer2) {
        Objects.requireNonNull(booleanConsumer2);
        return new BooleanConsumerChain(booleanConsumer, booleanConsumer2);
    }
    
    /**
     * Passes the same value to both, first then second. If the first throws, the second never
     * runs.
     */
    public static void acceptBoth(final BooleanConsumer booleanConsumer, final BooleanConsumer booleanConsumer2, final boolean b) {
        booleanConsumer.accept(b);
        booleanConsumer2.accept(b);
    }
    
    /**
     * Ignores its argument.
     */
    public static void noOp(final boolean b) {
    }
}
