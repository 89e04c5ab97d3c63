/*
 * Subclass of NullPointerException, so existing NullPointerException handlers also catch it.
 */
package unnamed;

public class NullValueException extends NullPointerException
{
   public NullValueException()
   {
      super();
   }

   public NullValueException(final String message)
   {
      super(message);
   }
}
