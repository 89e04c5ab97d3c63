package unnamed;

/**
 * Throws an exception whose message is built by concatenating the given parts.
 */
public final class StateErrors {

  /** Throws an {@link IllegalStateException} with the given message. */
  public static void throwIllegalState(
      String prefix, Object arg1, Object arg2, Object arg3, Object arg4)
      {
    // Null parts append as "null". E.g. ("x=", 1, null, "", 2) gives "x=1null2". This method
    // always throws.
    String message =
        new StringBuilder(prefix)
            .append(arg1)
            .append(arg2)
            .append(arg3)
            .append(arg4)
            .toString();
    throw new IllegalStateException(message.toString());
  }
}
