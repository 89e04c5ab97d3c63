/*
 * An IOException carrying only a message, so handlers for IOException also catch it.
 */
package unnamed;

import java.io.IOException;

public final class ParseFailureException extends IOException {
   public ParseFailureException(String msg) {
      super(msg);
   }
}
