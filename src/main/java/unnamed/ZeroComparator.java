package unnamed;

import org.apache.commons.lang3.function.FailableToIntBiFunction;

/**
 * Every pair compares as equal, whatever the arguments, null included.
 */
public abstract class ZeroComparator {
    public static int compare(Object o1, Object o2) {
        return 0;
    }

    static {
        // Only reads NOP; the local is never used afterwards.
        FailableToIntBiFunction function = FailableToIntBiFunction.NOP;
    }
}
