/*
 * Builds an artist-post feed item in code: a vertical body with the message text above an image,
 * set as the content of FeedItemView. For each post, callers set the message and link handling,
 * then call either setImage or clearImage.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An artist's post: its message and, when it has one, its photo.
 */
public class FeedArtistPostView extends FeedItemView {

    private final FeedImageLoader imageLoader;
    private final TextView messageView;
    private final ImageView imageView;

    public FeedArtistPostView(Context context, FeedImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        messageView = new TextView(context);
        imageView = new ImageView(context);
        // Makes the view's bounds follow the image's aspect ratio instead of a fixed size.
        imageView.setAdjustViewBounds(true);
        body.addView(messageView);
        body.addView(imageView);
        setContent(body);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLinkClickEnabled(boolean enabled, OnLinkClickListener listener) {
        FeedViews.setLinks(messageView, enabled, listener);
    }

    public void setImage(String url) {
        // Made visible again because clearImage hides it, and a reused view may have last shown a
        // post with no photo.
        imageView.setVisibility(View.VISIBLE);
        imageLoader.load(url, imageView);
    }

    public void clearImage() {
        // Clears the old picture as well as hiding the view, so it cannot reappear when setImage
        // shows the view before the new image arrives.
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
    }
}
