/*
 * Equality checks for short, int, byte and long arrays, each delegating to Arrays.equals.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

public abstract class UnsignedArrayEquality extends UnsignedArraysBase {
    public static boolean equalsShorts(@Nullable short[] first, @Nullable short[] second) {
        // Two nulls compare equal, and one null against an array compares unequal. Otherwise the
        // lengths and elements must match in order; the conditionals pass each argument on
        // unchanged.
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean equalsInts(@Nullable int[] first, @Nullable int[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean equalsBytes(@Nullable byte[] first, @Nullable byte[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean equalsLongs(@Nullable long[] first, @Nullable long[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }
}
