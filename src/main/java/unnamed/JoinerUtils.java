/*
 * join returns the joiner's current text; a null joiner throws.
 */
package unnamed;

import java.util.StringJoiner;

public abstract class JoinerUtils {
  public static String join(StringJoiner joiner) {
    return joiner.toString();
  }

}
