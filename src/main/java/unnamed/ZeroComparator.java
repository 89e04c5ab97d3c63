/*
 * Comparison helper that reports every pair of arguments as equal by returning zero.
 */
package unnamed;

public abstract class ZeroComparator {
    public static int compare(Object o1, Object o2) {
        return 0;
    }
}
