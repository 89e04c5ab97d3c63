package unnamed;

/**
 * Where a horizontal list was scrolled to: its first visible position and that item's offset.
 */
public final class ScrollPosition {
    private final int position;
    private final int offset;

    public ScrollPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
