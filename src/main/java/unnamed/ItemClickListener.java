package unnamed;

/**
 * Hears which item (or which answer) the user picked.
 */
public interface ItemClickListener {
    void onItemClick(Object item);
}
