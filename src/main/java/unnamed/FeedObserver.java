/*
 * Adds no members of its own and exposes BaseFeedListener under another type name.
 */
package unnamed;

public interface FeedObserver extends BaseFeedListener {
}
