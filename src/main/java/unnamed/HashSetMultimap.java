/*
 * Multimap that stores each key's values in a hash set sized from expectedValuesPerKey. Custom
 * serialization writes the entries after the default fields and rebuilds the backing map on read.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

public final class HashSetMultimap extends SetMultimapBase {
    /**
     * Because the field is transient it is not written, and readObject sets it back to 2.
     */
    public transient int expectedValuesPerKey = 2;

    public HashSetMultimap(int expectedKeys, int expectedValuesPerKey) {
        super(CollectionFactory.newMap(expectedKeys));
        // Negative sizes are rejected; zero is allowed.
        Checks.checkArgument(expectedValuesPerKey >= 0);
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    public static HashSetMultimap create() {
        return new HashSetMultimap();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        expectedValuesPerKey = 2;
        int keyCount = MultimapSerialization.readCount(stream);
        // A fresh map sized for 12 keys is installed before the entries are read back into it.
        setMap(CollectionFactory.newMap(12));
        MultimapSerialization.readEntries(this, stream, keyCount);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        MultimapSerialization.writeEntries(this, stream);
    }

    @Override
    public Set createCollection() {
        return CollectionFactory.newSet(expectedValuesPerKey);
    }

    public HashSetMultimap() {
        this(12, 2);
    }
}
