/*
 * Holds a static log tag that is not final, so it can be reassigned at runtime.
 */
package unnamed;

public abstract class LogTags {
   public static String tag = "lb7";
}
