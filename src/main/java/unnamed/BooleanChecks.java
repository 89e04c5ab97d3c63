/*
 * Holds one static check that returns true unconditionally.
 */
package unnamed;

public abstract class BooleanChecks {

    public static boolean alwaysTrue() {
        return true;
    }
}
