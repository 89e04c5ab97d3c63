package unnamed;

/**
 * How an image is blurred before it shows: the blur radius and the sampling factor the bitmap is
 * scaled down by first.
 */
public final class BlurParams {
    public final float radius;
    public final int sampling;

    public BlurParams(float radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }
}
