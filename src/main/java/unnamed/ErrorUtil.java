/*
 * Always throws IllegalArgumentException whose message joins expected, actual and the description
 * with no separators.
 */
package unnamed;

public final class ErrorUtil {
   public static void throwIllegalArgument(String expected, long actual, Object argumentDescription) {
      throw new IllegalArgumentException((new StringBuilder(expected)).append(actual).append(argumentDescription).toString());
   }
}
