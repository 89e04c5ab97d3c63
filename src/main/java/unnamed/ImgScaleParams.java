/*
 * An immutable height and width pair with value equality: two instances are equal when both ints
 * match. The hash is height * 31 + width, e.g. height 2 and width 3 give 65.
 */
package unnamed;

public final class ImgScaleParams {
    public final int height;
    public final int width;

    /**
     * Arguments go height first, then width. Swapping them gives an unequal value unless the two
     * numbers are the same.
     */
    public ImgScaleParams(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ImgScaleParams) {
                ImgScaleParams imgScaleParams = (ImgScaleParams) obj;
                return this.height == imgScaleParams.height && this.width == imgScaleParams.width;
            }
            return false;
        }
        return true;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public int hashCode() {
        return (this.height * 31) + this.width;
    }

    public String toString() {
        return "ImgScaleParams(height=" + this.height + ", width=" + this.width + ')';
    }
}
