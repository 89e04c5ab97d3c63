package unnamed;

/**
 * How large a feed list expects its items' images to be.
 */
public interface ImageSizeEstimate {
}
