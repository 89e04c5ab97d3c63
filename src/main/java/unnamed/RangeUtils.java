package unnamed;

public final class RangeUtils {

    private RangeUtils() {
    }

    /**
     * True when value lies strictly between the two bounds.
     */
    public static boolean isInRange(int value, int lowerExclusive, int upperExclusive) {
        return value > lowerExclusive && value < upperExclusive;
    }
}
