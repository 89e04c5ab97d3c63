package com.elvavik.library.ticketing.ticketmaster.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fits values into a range of multiples of a step, bounded by a minimum and a maximum.
 */
public final class SteppedRangeFitter {

    private int maxAllowedValue;
    private int minAllowedValue;

    private int step;

    /**
     * step must be nonzero, otherwise % throws ArithmeticException (the constructor already fails
     * on it).
     */
    private int getClosestValue(final int value, final boolean floor) {
        final int remainder = value % step;
        return getClosestValue(value, floor, remainder);
    }

    /**
     * Example with step 5, value 12, remainder 2: floor gives 10, ceil gives 15. The result is
     * then clamped to [min, max].
     */
    private int getClosestValue(final int value, final boolean floor, final int remainder) {
        int closest = value;

        if (remainder != 0)
            closest = floor ? value - remainder : value + (step - remainder);

        // Clamps the result
        return Math.min(Math.max(closest, minAllowedValue), maxAllowedValue);
    }

    /**
     * The bounds are pulled inward to multiples of step. For example, min 3, max 22, step 5 gives
     * 5..20.
     */
    public SteppedRangeFitter(int min, int max, int step) {
        this.step = step;

        maxAllowedValue = max - max % step;

        final int minimumRemainder = min % step;
        minAllowedValue = minimumRemainder != 0 ? min + (step - minimumRemainder) : min;

        // Example: min 6, max 9, step 5 gives 10 > 5, so no multiple fits and the range stays
        // empty.
        if(minAllowedValue > maxAllowedValue) {
            rangeValues = Collections.emptyList();
        }
    }

    /**
     * This method returns the step'ed value that is greater than or equal the passed in value.
     *
     * @param value The value to match
     * @return A step'ed value that is greater than or equal the passed in value,
     * or that is the maximum value if the value is greater than max.
     */
    public int getClosestValueCeil(final int value) {
        return getClosestValue(value, false);
    }

    /**
     * This method returns the step'ed value that is less than or equal to the passed in value.
     *
     * @param value The value to match
     * @return A step'ed value that is less than or equal to the passed in value,
     * or that is the minimum value if the value is less than min.
     */
    public int getClosestValueFloor(final int value) {
        return getClosestValue(value, true);
    }

    /**
     * This method returns the step'ed value that is closest to the passed in value.
     *
     * @param value The value to match
     * @return A step'ed value that is closest to the passed in value,
     * or an appropriate min/max.
     */
    public int getClosestValueRound(final int value) {
        final int remainder = value % step;
        // Check if rounding up or down
        final boolean roundDown = step > (2 * remainder) ? true : false;

        return getClosestValue(value, roundDown, remainder);
    }

    public int getMaxAllowedValue() {
        return maxAllowedValue;
    }

    public int getMinAllowedValue() {
        return minAllowedValue;
    }

    /**
     * Built lazily on first use, unless the constructor already set it to an empty list.
     */
    private List<Integer> rangeValues = null;

    /**
     * @return The list of step'ed values.
     */
    public List<Integer> getSteppedRange() {
        if(rangeValues == null) {
            List<Integer> localRangeValues = new ArrayList<>();
            for(int i = minAllowedValue; i <= maxAllowedValue; i += step)
                localRangeValues.add(i);
            rangeValues = Collections.unmodifiableList(localRangeValues);
        }

        return rangeValues;
    }

    /**
     * @param value The value to look up
     * @return -1 if the given value isn't in the range.
     */
    public int getSteppedRangeIndexOf(int value) {
        // min is a multiple of step, so a value passing this check is on the grid.
        if(value < minAllowedValue || value > maxAllowedValue || value % step != 0)
            return -1;

        // Example with min 5, step 5: value 15 gives index 2.
        return (value - minAllowedValue) / step;
    }
}
