/*
 * Builds the listen item's middle section as a vertical column of image, play button, title and
 * subtitle, placed in the parent's content frame once at construction. bind fills both texts and
 * starts an image load, and the two click setters attach handlers to the image and to the play
 * button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.library.core.view.AudioControllerButton;

/**
 * "X listened to": the artist's image with a play button, and a title and subtitle.
 */
public class FeedListenView extends FeedItemView {

    private final FeedImageLoader imageLoader;
    private final ImageView imageView;
    private final AudioControllerButton playButton;
    private final TextView titleView;
    private final TextView subtitleView;

    public FeedListenView(Context context, FeedImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        playButton = new AudioControllerButton(context, null);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        body.addView(imageView);
        body.addView(playButton);
        body.addView(titleView);
        body.addView(subtitleView);
        // The parent's setContent first removes whatever its frame held, so this column becomes
        // its only child.
        setContent(body);
    }

    /**
     * Only forwards to the constructor, with the same arguments.
     */
    public static FeedListenView create(Context context, FeedImageLoader imageLoader) {
        return new FeedListenView(context, imageLoader);
    }

    public void bind(String title, String subtitle, String imageUrl) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A null url skips the load and leaves the image view untouched.
        if (imageUrl != null) {
            imageLoader.load(imageUrl, imageView);
        }
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setOnPlayButtonClickListener(AudioControllerButton.ClickListener listener) {
        playButton.setOnClickListener(listener);
    }
}
