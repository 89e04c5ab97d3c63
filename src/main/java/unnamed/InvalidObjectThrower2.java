/*
 * Always throws InvalidObjectException whose message is errorMsg followed by objectId in decimal.
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectThrower2 {
  public static void throwInvalid(String errorMsg, int objectId) throws InvalidObjectException {
    throw new InvalidObjectException((new StringBuilder(errorMsg)).append(objectId).toString());
  }
}
