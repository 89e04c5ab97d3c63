package unnamed;

import android.content.Context;

/**
 * A user's own post: laid out as a standard item.
 */
public class FeedUserPostView extends FeedStandardView {

    public FeedUserPostView(Context context, FeedImageLoader imageLoader) {
        super(context, imageLoader);
    }
}
