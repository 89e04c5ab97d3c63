/*
 * Shared zero-length Serializer array that callers can reuse whenever they need an empty one.
 */
package unnamed;

public abstract class ArrayConstants {
   public static final Serializer[] EMPTY = new Serializer[0];
}
