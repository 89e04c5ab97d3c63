/*
 * Feed item view that shows an optional image, an optional message and a music preview card.
 * findViews fills the view fields from the layout named by getLayoutResId. setImage and setMessage
 * then show or hide each part depending on whether their argument is null, and enableLinks can
 * make links in the message clickable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.activityfeed.view.MusicPreviewCardView;

public class MusicPreviewView extends FeedItemView {
    public ImageView imageView;
    public TextView messageView;
    public ImageSizeProvider sizeProvider;
    public MusicPreviewCardView musicPreviewCardView;

    public MusicPreviewView(Context context, ImageSizeProvider provider) {
        super(context);
        sizeProvider = provider;
        // A null provider is replaced by one that reports zero-sized points and isAvailable false,
        // so later calls through sizeProvider never meet null.
        if (sizeProvider == null) {
            sizeProvider = new ImageSizeProvider() {
                @Override
                public Point getPrimarySize() {
                    return new Point(0, 0);
                }

                @Override
                public Point getSecondarySize() {
                    return new Point(0, 0);
                }

                @Override
                public boolean isAvailable() {
                    return false;
                }
            };
        }
    }

    @Override
    public void findViews() {
        imageView = findViewById(FeedViewIds.image);
        messageView = findViewById(FeedViewIds.message);
        musicPreviewCardView = findViewById(FeedViewIds.music_preview_card);

    }

    public void hideImage() {
        imageView.setVisibility(GONE);
    }

    @Override
    public int getLayoutResId() {
        return FeedLayoutIds.music_preview;
    }

    public com.elvavik.activityfeed.view.MusicPreviewCardView getMusicPreviewCardView() {
        return musicPreviewCardView;
    }

    /**
     * Passing false changes nothing, so links enabled by an earlier call stay active.
     */
    public void enableLinks(boolean shouldEnable, LinkClickListener listener) {
        if (shouldEnable) {
            LinkHighlightMovementMethod movementMethod = LinkHighlightMovementMethod.newInstance2();
            movementMethod.setOnLinkClickListener(listener);
            messageView.setMovementMethod(movementMethod);
            Linkify.addLinks(messageView, Linkify.ALL);
        }
    }

    public void setImage(String url) {
        if(url!=null) {
            imageView.setVisibility(VISIBLE);
            // The x value from sizeProvider.getImageSize() is passed to createPlaceholderRequest
            // before the URL is loaded into imageView.
            ImageLoaders.createPlaceholderRequest(getContext(), sizeProvider.getImageSize().x).load(url).into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setMessage(String message) {
        if(message!=null) {
            messageView.setText(message);
            messageView.setVisibility(VISIBLE);
        } else {
            // Hiding leaves the previous text in messageView.
            messageView.setVisibility(GONE);
        }
    }
}
