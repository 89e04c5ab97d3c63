package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the images of feed items into their views through the app's image loader.
 */
public class FeedImageLoader {

    public final Context context;

    public FeedImageLoader(Context context) {
        this.context = context;
    }

    public void load(String url, ImageView view) {
        ImageLoader.with(context).load(url).enableCenterCrop().into(view);
    }
}
