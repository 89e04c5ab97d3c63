package unnamed;

/**
 * Holds work or listeners that the owner drops with release() when the view goes away.
 */
public interface Releasable {
    void release();
}
