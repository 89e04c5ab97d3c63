package unnamed;

import com.elvavik.library.core.base.BaseActivity;

/**
 * The feed actions of feed items shown outside a feed list (an artist's latest posts on the artist
 * page): FeedActionPresenter for the activity alone, with no fragment to navigate from, so taps
 * open their screens as activities.
 */
public class DefaultFeedEventListener extends FeedActionPresenter {

    public DefaultFeedEventListener(BaseActivity activity) {
        super(activity, activity, null, "artist_posts", null);
    }
}
