package unnamed;

/**
 * Callback for a long click on the item at the given position.
 */
public interface OnItemLongClickListener {
    boolean onLongClick(int position);
}
