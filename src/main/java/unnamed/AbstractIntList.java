/*
 * Declares a random-access list of primitive ints whose subclasses provide indexed reads, size,
 * appending and removal by position.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractIntList extends MutableListBase implements ListTypes.Marker, RandomAccess {

    public abstract int getInt(int index);

    @Override
    public abstract int size();

    protected AbstractIntList() {
        super(false);
    }

    public abstract void addInt(int element);

    public abstract void removeInt(int index);

}
