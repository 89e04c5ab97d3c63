/*
 * Holds a public static tag string that is not final, so any code can reassign it.
 */
package unnamed;

public abstract class LogTags3 {
    public static String tag = "qo1";
}
