package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A feed item with an image, the poster's message, and the title and description of what it is
 * about (an event, an artist, a post).
 */
public class FeedStandardView extends FeedItemView {

    protected final FeedImageLoader imageLoader;
    protected final ImageView imageView;
    protected final TextView messageView;
    protected final TextView titleView;
    protected final TextView descriptionView;

    public FeedStandardView(Context context, FeedImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        messageView = new TextView(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        body.addView(messageView);
        body.addView(imageView);
        body.addView(titleView);
        body.addView(descriptionView);
        setContent(body);
    }

    /**
     * A user's own photo is shown whole; other images are cropped to the view.
     */
    public void setImage(String url, boolean isUserPost) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(isUserPost ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageLoader.load(url, imageView);
    }

    public void clearImage() {
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
    }

    public void setUserMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void clearMessage() {
        messageView.setText(null);
        messageView.setVisibility(View.GONE);
    }

    public void setObjectTitle(String title) {
        titleView.setText(title);
    }

    public void setObjectDescription(String description) {
        descriptionView.setText(description);
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    /**
     * With links enabled, web addresses in the message open through the listener.
     */
    public void setLinkClickEnabled(boolean enabled, OnLinkClickListener listener) {
        FeedViews.setLinks(messageView, enabled, listener);
    }
}
