package unnamed;

/**
 * Told when an item of a list is long-pressed.
 */
public interface ItemLongClickListener {
    void onItemLongClick(Object item);
}
