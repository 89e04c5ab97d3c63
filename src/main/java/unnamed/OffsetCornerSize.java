/*
 * Corner size equal to a delegate ek2's size for the bounds plus a fixed offset, never below zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements ek2 {
    public final ek2 delegate;
    public final float offset;

    public OffsetCornerSize(float offset, ek2 other) {
        ek2 other2;
        // Flatten nested offsets into a single one
        for (other2 = other; other2 instanceof OffsetCornerSize; other2 = ((OffsetCornerSize) other2).delegate) {
            // Example: OffsetCornerSize(3, OffsetCornerSize(2, base)) ends with delegate base and
            // offset 5, so a chain is never more than one level deep.
            offset += ((OffsetCornerSize) other2).offset;
        }

        this.delegate = other2;
        this.offset = offset;
    }

    @Override public float a(RectF bounds) {
        // The clamp applies to the sum: a delegate size of 4 with offset -6 gives 0, not -2.
        return Math.max(0.0F, this.delegate.a(bounds) + this.offset);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof OffsetCornerSize && this.delegate.equals(((OffsetCornerSize) other).delegate) && this.offset == ((OffsetCornerSize) other).offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, this.offset});
    }
}
