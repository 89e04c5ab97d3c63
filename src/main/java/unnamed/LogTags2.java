/*
 * Holds one mutable static string tag value.
 */
package unnamed;

public abstract class LogTags2 {
    public static String TAG = "m92";
}
