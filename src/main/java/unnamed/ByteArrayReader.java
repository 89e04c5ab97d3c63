/*
 * Holds a byte array in the base class and creates ByteArrayChaCha20Engine readers at a given
 * buffer offset.
 */
package unnamed;

public final class ByteArrayReader extends CursorFactoryBase {

    public ByteArrayReader(byte[] bytes) {
        super(bytes);
    }

    @Override
    public ChaCha20Engine newReader(byte[] buf, int offset) {
        return new ByteArrayChaCha20Engine(buf, offset);
    }
}
