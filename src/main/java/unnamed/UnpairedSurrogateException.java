/*
 * IllegalArgumentException reporting an unpaired surrogate at a given index within a given length,
 * with the message assembled by SerializationState.concatPieces.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(SerializationState.concatPieces(length, index, (byte) 32, "Unpaired surrogate at index ", " of "));
    }
}
