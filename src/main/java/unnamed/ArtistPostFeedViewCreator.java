/*
 * Callback contract that builds a ViewGroup for a single feed item.
 */
package unnamed;

import android.view.ViewGroup;

import com.elvavik.library.core.model.feed.FeedItemInterface;

public interface ArtistPostFeedViewCreator {
    ViewGroup create(FeedItemInterface feedItem);
}
