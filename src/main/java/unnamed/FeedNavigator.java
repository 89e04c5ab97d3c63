package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.feed.FeedItemInterface;

/**
 * Where a feed item's taps lead: its artist, event, user, comments or likers, opened from the
 * given screen.
 */
public interface FeedNavigator {
    void openArtist(BaseActivity activity, FeedSource navigator, int id, ArtistStub stub);

    void openComments(BaseActivity activity, FeedSource navigator, FeedItemInterface item);

    void openEvent(BaseActivity activity, FeedSource navigator, int id, EventStub stub);

    void openLikes(BaseActivity activity, FeedSource navigator, int id);

    void openUser(BaseActivity activity, FeedSource navigator, int id, User user);
}
