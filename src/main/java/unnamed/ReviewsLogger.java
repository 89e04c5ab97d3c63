/*
 * Logs the review count and flag of each reviews result as the sixth source; a holder with null
 * items, such as the startup seed, logs null in place of a count.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class ReviewsLogger implements Consumer<ItemsHolder> {
    public static final ReviewsLogger INSTANCE = new ReviewsLogger();

    @Override
    public void accept(ItemsHolder result) {
        this.log(result);
    }

    public final void log(ItemsHolder result) {
        String tag = ArtistEventsViewModel.TAG;
        List reviews = result.getItems();
        Log2.logNotice(tag, "source6", "reviewsFetcher", reviews != null ? Integer.valueOf(reviews.size()) : null, result.getFlag());
    }
}
