/*
 * Abstract byte sink; subclasses accept a slice given by offset and length.
 */
package unnamed;

public abstract class ByteWriter {
    public abstract void write(byte[] bytes, int offset, int length);
}
