package unnamed;

import java.util.RandomAccess;

/**
 * RandomAccess tells generic list algorithms that index access is fast, so they use get instead of
 * iterators.
 */
public abstract class AbstractLongList extends AbstractProtobufList implements Internal.LongList, RandomAccess {
    public abstract void addLong(long l);

    public abstract void removeAt(int i);

    public abstract long getLong(int i);

    @Override
    public abstract int size();

    protected AbstractLongList() {
        super(false);
    }
}
