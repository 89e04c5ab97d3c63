package unnamed;

public final class FailureHelper
{
   // Always throws; the message is the text followed by the argument
   public static void fail(final String message, final Object arg)
   {
      // A null argument appends the text "null" through string concatenation.
      throw new FailureException(message + arg);
   }
}
