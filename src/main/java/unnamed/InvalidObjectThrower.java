/*
 * Always throws InvalidObjectException with the message prefix, objectType, then a period, e.g.
 * "bad type " and 3 give "bad type 3.".
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectThrower {

    public static void throwInvalidObject(final String $this$requireInvalidObject, final int objectType) throws InvalidObjectException {
        final String $this$indexOfFirst = $this$requireInvalidObject + objectType + '.';
        throw new InvalidObjectException($this$indexOfFirst);
    }
}
