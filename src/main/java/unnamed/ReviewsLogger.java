package unnamed;

import java.util.List;

public final class ReviewsLogger implements Consumer<ReviewsResult> {
    public static final ReviewsLogger INSTANCE = new ReviewsLogger();

    @Override
    public void accept(ReviewsResult result) {
        this.log(result);
    }

    /**
     * Logs the review count, or null when the list is null, together with hasMore.
     */
    public final void log(ReviewsResult result) {
        String tag = ArtistEventsViewModel.TAG;
        List reviews = result.getReviews();
        Log2.logNotice(tag, "source6", "reviewsFetcher", reviews != null ? Integer.valueOf(reviews.size()) : null, result.hasMore());
    }
}
