/*
 * Type whose constructor accepts a ByteIterator and stores nothing.
 */
package unnamed;

public final class FactoryHolder {
    public FactoryHolder(ByteIterator byteIterator) {
    }
}
