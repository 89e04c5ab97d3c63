/*
 * Turns a holder of review feed items into a holder of Review objects for the combined list,
 * copying the flag unchanged.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.ReviewFeedItem;

import java.util.ArrayList;

public final class ReviewsMapper implements Function {
    public static final ReviewsMapper INSTANCE = new ReviewsMapper();

    @Override
    public Object apply(Object holder) {
        return this.map((ItemsHolder) holder);
    }

    // Keeps only reviews that carry a message
    public final ItemsHolder map(ItemsHolder holder) {
        Iterable items = holder.getItems();
        ArrayList reviews = null;
        // Null items stay null, as for the startup seed ItemsHolder(null, false); an empty list
        // gives an empty list.
        if (items != null) {
            reviews = new ArrayList<>();
            for (ReviewFeedItem item : (Iterable<ReviewFeedItem>) items) {
                Review review;
                // Items whose reviews carry the messages "a", null and "b" give two Reviews, in
                // their original order.
                if (item.getReview().getMessage() != null) {
                    review = item.getReview();
                } else {
                    review = null;
                }
                if (review != null) {
                    reviews.add(review);
                }
            }
        }
        boolean enabled = holder.getFlag();
        return new ItemsHolder(reviews, enabled);
    }
}
