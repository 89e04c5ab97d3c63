package unnamed;

/**
 * Maps one value to another.
 */
public interface Mapper<T, R> {
    R get(T value);
}
