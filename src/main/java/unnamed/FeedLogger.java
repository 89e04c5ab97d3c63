/*
 * Passes PlayMyCity fetcher results on unchanged while logging their pagination as the eighth
 * source of the combined list, starting with the empty seed list.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import com.elvavik.library.core.model.ActivityFeedGroupList;

public final class FeedLogger implements Consumer<ActivityFeedGroupList> {
    public static final FeedLogger INSTANCE = new FeedLogger();

    @Override
    public void accept(ActivityFeedGroupList list) {
        this.log(list);
    }

    public final void log(ActivityFeedGroupList list) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "source8", "feedFetcher", list.getPagination());
    }
}
