/*
 * Presents the keys of a SortedMap as a SortedSet: comparator, first and last read straight from
 * the map, while headSet, subSet and tailSet wrap the matching SortedMap range view in a new key
 * set with the same owner. Because SortedMap range views are backed by their map, these subsets
 * follow later changes to it.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapKeySet
    extends KeySetView
    implements SortedSet
{
    public final SizeHolder owner;

    public SortedMapKeySet(SizeHolder owner, SortedMap sortedMap)
    {
        super(Objects.requireNonNull(owner), sortedMap);
        this.owner = owner;
    }
    
    public SortedMap getSortedMap()
    {
        return (SortedMap) map;
    }

    @Override
    public final Comparator comparator()
    {
        return getSortedMap().comparator();
    }

    @Override
    public final Object first()
    {
        // Like firstKey, this throws NoSuchElementException when the map is empty; last behaves
        // the same way.
        return getSortedMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object obj)
    {
        final SortedMap headMap = getSortedMap().headMap(obj);
        return new SortedMapKeySet(owner, headMap);
    }

    @Override
    public final Object last()
    {
        return getSortedMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object obj, Object obj1)
    {
        final SortedMap subMap = getSortedMap().subMap(obj, obj1);
        return new SortedMapKeySet(owner, subMap);
    }

    @Override
    public SortedSet tailSet(Object obj)
    {
        final SortedMap tailMap = getSortedMap().tailMap(obj);
        return new SortedMapKeySet(owner, tailMap);
    }
}
