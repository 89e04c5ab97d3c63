package unnamed;

/**
 * A Mapper whose get delegates to map.
 */
public abstract class MapperAdapter implements Mapper {

    public abstract Object map(Object value);

    @Override
    public Object get(Object value) {
        return map(value);
    }
}
