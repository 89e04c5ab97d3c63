/*
 * Looks up FeedItemData for a given highlight event id string.
 */
package unnamed;

public interface ResultResolver {

    FeedItemData resolve(String highlightEventId);

}
