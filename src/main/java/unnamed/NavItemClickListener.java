package unnamed;

/**
 * Told which bottom navigation item was tapped; returns true when the item may become selected.
 */
public interface NavItemClickListener {
    boolean onClick(int index);
}
