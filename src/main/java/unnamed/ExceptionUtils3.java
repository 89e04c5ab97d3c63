package unnamed;

public final class ExceptionUtils3 {
  /**
   Wraps the given throwable in an {@link IllegalArgumentException} and throws it.

   @param argument the cause of the thrown exception
   @throws IllegalArgumentException always
   */
  public static void rethrowAsIllegalArgument(Throwable argument) {
    // The thrown exception's message is the cause's toString(), or null when the cause is null.
    throw new IllegalArgumentException(argument);
  }
}
