/*
 * Holds one static string tag that is not final, so any code can read or reassign it.
 */
package unnamed;

public abstract class ComponentTag {
    public static String TAG = "rp8";
}
