/*
 * Static argument checks for map entries, non-negative counts and iterator remove state.
 */
package unnamed;

public abstract class Preconditions3 {
    public static void checkEntry(Object k, Object v) {
        // A null key throws NullPointerException, and the message shows the value. A null value
        // with a non-null key goes to MessageFailure.fail.
        if (k == null) {
            throw new NullPointerException("null key in entry: null=" + v);
        }
        if (v == null) {
            MessageFailure.fail("null value in entry: ", k, "=null");
        }
    }

    /**
     * Returns i unchanged when it is valid; checkNonNegative(-1, "size") throws with "size cannot
     * be negative but was: -1".
     */
    public static int checkNonNegative(int i, String description) {
        if (i < 0) {
            throw new IllegalArgumentException(description + " cannot be negative but was: " + i);
        }
        return i;
    }

    public static void checkRemoveCalled(boolean removeCalled) {
        Checks.checkState(removeCalled, "no calls to next() since the last call to remove()");
    }
}
