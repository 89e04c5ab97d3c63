package unnamed;

/**
 * Hears where a horizontal row inside a list was scrolled to: the row's position in the list, the
 * first visible item of the row and that item's offset.
 */
public interface ScrollListener {
    void onScroll(int rowPosition, int firstVisiblePosition, int offset);
}
