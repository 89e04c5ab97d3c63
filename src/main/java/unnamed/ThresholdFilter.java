/*
 * Filter that accepts a video quality only when both width and height are greater than 100. A
 * dimension that is not Dimension.Fixed counts as Integer.MAX_VALUE and so always passes. For
 * example, 1280×720 passes, while 100×720 fails because 100 is not greater than 100. Whether the
 * filter is enabled is decided by FilterSettings.
 */
package unnamed;

public final class ThresholdFilter extends BaseFilter {
    public static final Companion Companion = new Companion((ConstructorMarker) null);

    public ThresholdFilter(FilterConfig config) {
        super(null);
    }

    public boolean isEnabled() {
        return FilterSettings.INSTANCE.isEnabled(null);
    }

    public boolean accepts(VideoQuality videoQuality) {
        int value;

        Dimension width = videoQuality.getWidth();
        if (width instanceof Dimension.Fixed) {
            value = ((Dimension.Fixed) width).value;
        } else {
            value = Integer.MAX_VALUE;
        }

        // Height is checked only once the width has passed.
        if (value > 100) {
            Dimension height = videoQuality.getHeight();
            if (height instanceof Dimension.Fixed) {
                value = ((Dimension.Fixed) height).value;
            } else {
                value = Integer.MAX_VALUE;
            }

            if (value > 100) {
                return true;
            }
        }
        return false;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker defaultMarker) {
            this();
        }
    }
}
