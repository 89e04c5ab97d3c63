/*
 * Three selectors share one (long, long, String) signature, and each returns one argument
 * unchanged while ignoring the other two.
 */
package unnamed;

public abstract class ArgSelectors {
    public static final long firstLong(long a, long b, String s) {
        return a;
    }

    public static final long secondLong(long a, long b, String s) {
        return b;
    }

    public static final String firstString(long a, long b, String s) {
        return s;
    }
}
