/*
 * Interface for a source of bytes read one at a time by index, together with its size.
 */
package unnamed;

public interface SizedByteSource
{

    public abstract byte byteAt(int index);

    public abstract int size();
}
