/*
 * Pairs a byte array with an int length that is kept as a separate field.
 */
package unnamed;

public abstract class BytesHolder {
    public byte[] data;
    public int length;
}
