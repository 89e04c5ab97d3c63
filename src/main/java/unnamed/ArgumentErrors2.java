package unnamed;

/**
 * Throws an exception whose message is built by concatenating the given parts.
 */
public final class ArgumentErrors2 {

  /** Throws an {@link IllegalArgumentException} with the given message. */
  public static void throwIllegalArgument(
      String prefix, Object arg1, Object arg2)
      {
    // Null arguments append as "null". This method always throws and never returns normally.
    String message =
        new StringBuilder(prefix).append(arg1).append(arg2)
            .toString();
    throw new IllegalArgumentException(message.toString());
  }
}
