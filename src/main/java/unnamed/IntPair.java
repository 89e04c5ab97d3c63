/*
 * Immutable holder of two ints; of(first, second) builds the same object as the constructor.
 */
package unnamed;

public final class IntPair {
    public final int first, second;
    public IntPair(int f, int s) {
        this.first = f;
        this.second = s;
    }

    public static IntPair of(int first, int second) {
        return new IntPair(first, second);
    }
}
