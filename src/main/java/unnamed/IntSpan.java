/*
 * Closed integer range with step 1, where a first value above the last means empty; EMPTY is 1..0.
 */
package unnamed;

public final class IntSpan extends IntSteps implements ClosedBounds {
    public static final Companion Companion = new Companion(null);
    public static final IntSpan EMPTY = new IntSpan(1, 0);

    public IntSpan(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntSpan getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntSpan) {
            // All empty spans are equal whatever their bounds; otherwise first and last values
            // must both match, so 3..7 equals only another 3..7.
            if (!isEmpty() || !((IntSpan) other).isEmpty()) {
                int first = getFirstValue();
                IntSteps steps = (IntSpan) other;
                if (first != steps.getFirstValue() || getLastValue() != steps.getLastValue()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Empty spans share hash -1 to stay consistent with equals; a span 3..7 hashes to 3*31+7 =
        // 100.
        if (isEmpty()) {
            return -1;
        }
        return (getFirstValue() * 31) + getLastValue();
    }

    @Override
    public boolean isEmpty() {
        return getFirstValue() > getLastValue();
    }

    @Override
    public String toString() {
        // An empty span still prints its bounds, so EMPTY prints 1..0.
        return getFirstValue() + ".." + getLastValue();
    }

    @Override
    public Integer getLower() {
        return Integer.valueOf(getFirstValue());
    }

    public boolean contains(int value) {
        // Both ends are inclusive: 3..7 contains 3 and 7 but not 8, and an empty span contains no
        // value.
        if (getFirstValue() <= value && value <= getLastValue()) {
            return true;
        }
        return false;
    }

    @Override
    public Integer getUpper() {
        return Integer.valueOf(getLastValue());
    }

    public static final class Companion {
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public final IntSpan empty() {
            return IntSpan.getEmpty();
        }

        public Companion() {
        }
    }
}
