package unnamed;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the constructor. Each call makes a new instance.
     */
    public static IntPair of(int first, int second) {
        return new IntPair(first, second);
    }
}
