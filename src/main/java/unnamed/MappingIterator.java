/*
 * Iterates a ListIterator through TransformedIterator and returns each element after
 * mapper.function converts it; a null mapper fails at construction.
 */
package unnamed;

import java.util.ListIterator;
import java.util.Objects;

public final class MappingIterator extends TransformedIterator
{
    public final Mapper mapper;
    
    public MappingIterator(Mapper mapper, ListIterator fromListIterator)
    {
        super(fromListIterator);
        this.mapper = Objects.requireNonNull(mapper);
    }
    
    @Override
    public final Object map(Object o)
    {
        return this.mapper.function.apply(o);
    }
}
