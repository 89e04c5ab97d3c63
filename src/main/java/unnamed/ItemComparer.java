package unnamed;

/**
 * Tells a diff whether two items stand for the same entry.
 */
public interface ItemComparer {
    boolean areSame(Object item, Object other);
}
