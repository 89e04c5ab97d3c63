/*
 * Key subtype whose subclasses must expose a descriptor as a ByteSlice.
 */
package unnamed;

public abstract class ElementHolder extends Key {
    public abstract ByteSlice getDescriptor();
}
