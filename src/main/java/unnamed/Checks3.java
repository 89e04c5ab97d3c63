package unnamed;

/**
 * Argument checks and string helpers.
 */
public abstract class Checks3 {

  /**
   * Ensures the truth of an expression involving one or more parameters to the calling method.
   *
   * @param expression a boolean expression
   * @param errorMessageTemplate a {@link String#format} template for the exception message should
   *     the check fail.
   * @param errorMessageArgs the arguments for the template
   */
  public static void checkArgument(boolean expression, String errorMessageTemplate, Object...
      errorMessageArgs) {
    if (!expression) {
      // The message is formatted only when the check fails, so passing checks do no formatting
      // work.
      throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
    }
  }

  /** Helpers for {@code CharSequence}. */
  public abstract static class CharSequences {
    /**
     * Returns {@code true} if {@code s} is {@code null} or zero-length.
     *
     */
    public static boolean isNullOrEmpty(CharSequence s) {
      return s == null || s.length() == 0;
    }
  }

  /** Helpers for {@code String}. */
  public abstract static class Capitalization {
    /**
     * Returns the given {@code string} with each word capitalized, where words are determined by
     * {@link Character#isWhitespace whitespace}.
     */
    public static String toTitleCase(String s) {
      return toTitleCaseWithDelimiters(s, null);
    }

    /**
     * Returns the given {@code string} with each word capitalized, where words are determined by the
     * provided delimiters. If the delimiters are {@code null}, the string is treated as delimited by
     * whitespace; an empty delimiter array leaves the string unchanged.
     */
    public static String toTitleCaseWithDelimiters(String s, char... delimiters) {
      // -1 marks null delimiters, which means whitespace mode, so it can be told apart from an
      // empty array.
      int delimitersLength = (delimiters == null) ? -1 : delimiters.length;
      // Null or empty input, or an empty delimiter array, returns s unchanged.
      if (CharSequences.isNullOrEmpty(s) || delimitersLength == 0) return s;
      char[] c = s.toCharArray();
      boolean capitalizeNext = true;
      for (int i = 0; i < c.length; ++i) {
        char ch = c[i];
        // A run of delimiters still capitalizes only the next non-delimiter, e.g. "a  b" becomes
        // "A  B".
        if (isDelimiter(ch, delimiters)) {
          capitalizeNext = true;
        } else if (capitalizeNext) {
          // Only the first character of each word changes and the rest keep their case, so "hELLO"
          // becomes "HELLO".
          c[i] = Character.toTitleCase(ch);
          capitalizeNext = false;
        }
      }
      return new String(c);
    }

    public static boolean isDelimiter(char ch, char[] delimiters) {
      // Null delimiters mean words are split on whitespace.
      if (delimiters == null) {
        return Character.isWhitespace(ch);
      } else {
        for (char delimiter : delimiters) {
          if (ch == delimiter) {
            return true;
          }
        }
      }
      return false;
    }

  }
}
