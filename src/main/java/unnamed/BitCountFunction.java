/*
 * Counts the one bits of an Integer argument and returns the count boxed; for example, 5 (binary
 * 101) gives 2.
 */
package unnamed;

import java.util.function.Function;

public final class BitCountFunction implements Function {
    public static final BitCountFunction INSTANCE = new BitCountFunction();

    @Override
    public final Object apply(Object value) {
        // A null or non-Integer argument fails here, on the cast or the unboxing.
        int bitCount = Integer.bitCount((Integer) value);
        return new Integer(bitCount);
    }
}
