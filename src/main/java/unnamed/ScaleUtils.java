/*
 * Computes how much to scale an image from its source size to a target size, either as a
 * power-of-two sample factor or as a scale ratio. FILL picks the choice that covers the target in
 * both directions, and FIT the one that fits inside it.
 */
package unnamed;

public final class ScaleUtils {
    public static final ScaleUtils INSTANCE = new ScaleUtils();

    /**
     * Each axis ratio uses integer division and is rounded down to a power of two; FILL takes the
     * smaller sample and FIT the larger, with a floor of 1. Example: source 4000x3000 and target
     * 1000x1000 give 4 and 2, so FILL yields 2 and FIT yields 4. A zero target dimension throws
     * ArithmeticException.
     */
    public static final int calculateInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, Scale scale) {
        int widthSample = Integer.highestOneBit(srcWidth / dstWidth);
        int heightSample = Integer.highestOneBit(srcHeight / dstHeight);
        int sample;
        switch(scale) {
            case FILL: {
                sample = Math.min(widthSample, heightSample);
                break;
            }
            case FIT: {
                sample = Math.max(widthSample, heightSample);
                break;
            }
            default: {
                Assertions.fail();
                return 0;
            }
        }
        return Lists.coerceAtLeast(sample, 1);
    }

    /**
     * Ratios are target over source; FILL takes the larger so the image covers the target, FIT the
     * smaller. Example: 200x100 into 100x100 gives 0.5 and 1.0, so FILL yields 1.0 and FIT yields
     * 0.5.
     */
    public static final double computeScaleDouble(double srcWidth, double srcHeight, double dstWidth, double dstHeight, Scale scale) {
        double widthPercent = dstWidth / srcWidth;
        double heightPercent = dstHeight / srcHeight;
        switch(scale) {
            case FILL: {
                return Math.max(widthPercent, heightPercent);
            }
            case FIT: {
                return Math.min(widthPercent, heightPercent);
            }
            default: {
                Assertions.fail();
                return 0.0;
            }
        }
    }

    public static final double computeScaleFromInts(int srcWidth, int srcHeight, int dstWidth, int dstHeight, Scale scale) {
        // The cast avoids integer division, which would turn 100/200 into zero.
        double widthPercent = ((double)dstWidth) / srcWidth;
        double heightPercent = ((double)dstHeight) / srcHeight;
        switch(scale) {
            case FILL: {
                return Math.max(widthPercent, heightPercent);
            }
            case FIT: {
                return Math.min(widthPercent, heightPercent);
            }
            default: {
                Assertions.fail();
                return 0.0;
            }
        }
    }
}
