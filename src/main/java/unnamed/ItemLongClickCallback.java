package unnamed;

/**
 * Told which item was long-clicked; returns whether it handled the click.
 */
public interface ItemLongClickCallback {
    boolean onItemLongClicked(Object item);
}
