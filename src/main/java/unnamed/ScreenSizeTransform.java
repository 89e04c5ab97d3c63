/*
 * Supplies a square pixel size taken from the current display metrics. Two instances are equal,
 * and hash alike, when their Context objects are equal.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Returns a {@link PixelSize} whose width and height are both the display's largest dimension.
 */
public final class ScreenSizeTransform implements SizeProvider {
    public final Context context;

    public ScreenSizeTransform(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object size(SuspendContinuation continuation) {
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        final ImageDimension.Pixels maxDimension = DimensionFactory.fromPixels(Math.max(metrics.widthPixels, metrics.heightPixels));
        return new PixelSize(maxDimension, maxDimension);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ScreenSizeTransform
                && Equality.areEqual(this.context, ((ScreenSizeTransform) other).context);
    }

    @Override
    public int hashCode() {
        return this.context.hashCode();
    }
}
