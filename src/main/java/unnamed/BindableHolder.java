package unnamed;

/**
 * A list row that binds itself from an item, or from null when it shows no item.
 */
public interface BindableHolder {
    void bind(Object item);
}
