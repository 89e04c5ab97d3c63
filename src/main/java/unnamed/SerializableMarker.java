/*
 * Marker interface that adds no members beyond those of BaseFeedListener.
 */
package unnamed;

public interface SerializableMarker extends BaseFeedListener {
}
