/*
 * Marker interface that declares nothing beyond what BaseFeedListener has.
 */
package unnamed;

public interface ContentMarker extends BaseFeedListener {}
