/*
 * Holds one static string tag that is not final, so any code can read or reassign it.
 */
package unnamed;

public abstract class LogTag {
    public static String TAG = "qo1";
}
