/*
 * Groups a ListBackedSource with four ImageRegion values named top, right, left and bottom. It
 * sets them once in the constructor and exposes them both as public final fields and through
 * getters.
 */
package unnamed;

public class ImageRegionSet {
    public final ListBackedSource base;
    public final ImageRegion top;
    public final ImageRegion right;
    public final ImageRegion left;
    public final ImageRegion bottom;

    /**
     * The parameter order is top, right, left, bottom, so callers must pass the regions in exactly
     * that order.
     */
    public ImageRegionSet(ListBackedSource base, ImageRegion top, ImageRegion right, ImageRegion left, ImageRegion bottom) {
        this.base = base;
        this.top = top;
        this.right = right;
        this.left = left;
        this.bottom = bottom;
    }

    public ListBackedSource getBase() {
        return base;
    }

    public ImageRegion getTop() {
        return top;
    }

    public ImageRegion getRight() {
        return right;
    }

    public ImageRegion getLeft() {
        return left;
    }

    public ImageRegion getBottom() {
        return bottom;
    }
}
