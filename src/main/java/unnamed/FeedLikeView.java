package unnamed;

import android.content.Context;

/**
 * "X liked": the liked item shown whole inside the liker's item.
 */
public class FeedLikeView extends FeedItemView {

    public FeedLikeView(Context context) {
        super(context);
    }

    public void setContent(FeedItemView likedItemView) {
        super.setContent(likedItemView);
    }
}
