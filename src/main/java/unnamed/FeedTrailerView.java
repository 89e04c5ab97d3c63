/*
 * Lays out a trailer item's middle section as a vertical column of still image, a play button
 * labelled from a string resource, a title and a description, placed in the parent's content frame
 * at construction. setImage loads a url through the shared image loader, while setDefaultImage
 * sets a drawable resource directly on the same view. The remaining setters fill the two texts and
 * attach click handlers to the image and to the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;

/**
 * A tour trailer: its still image with a play button, and the title and description of the tour.
 */
public class FeedTrailerView extends FeedItemView {

    private final FeedImageLoader imageLoader;
    private final ImageView imageView;
    private final Button playButton;
    private final TextView titleView;
    private final TextView descriptionView;

    public FeedTrailerView(Context context, FeedImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        imageView = new ImageView(context);
        // Lets the view resize to keep the picture's aspect ratio instead of leaving blank bands
        // around it.
        imageView.setAdjustViewBounds(true);
        playButton = new Button(context);
        playButton.setText(R.string.feed_play);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        body.addView(imageView);
        body.addView(playButton);
        body.addView(titleView);
        body.addView(descriptionView);
        setContent(body);
    }

    public void setImage(String url) {
        imageLoader.load(url, imageView);
    }

    /**
     * Writes the same image view that setImage loads into, so a later call to either one replaces
     * the other's picture.
     */
    public void setDefaultImage(int drawableResId) {
        imageView.setImageResource(drawableResId);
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

    public void setOnPlayButtonClickListener(View.OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }
}
