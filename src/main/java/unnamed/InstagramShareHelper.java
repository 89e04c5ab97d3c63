/*
 * Builds an Instagram story for an artist, venue or event. Each public overload chooses an image
 * URL, a caption and a footer, and hands them to the private share method. That method has
 * ShareImageBuilder draw the image and passes the finished bitmap to Instagram. A rendering error
 * only logs a warning, and nothing is shared.
 */
package unnamed;

import android.graphics.Bitmap;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueDetail;

/**
 * Shares an artist, venue or event page to an Instagram story: ShareImageBuilder draws the page's
 * photo with its name and a footer line, then hands the image to Instagram.
 */
public class InstagramShareHelper {

    /**
     * For both artists and venues, the footer is the count of upcoming events formatted with
     * events_upcoming_count_fmt.
     */
    public void share(BaseActivity activity, ArtistInfo artist, int upcomingEventCount) {
        share(activity, artist.getMediaImageUrl(false), artist.getName(),
                activity.getString(R.string.events_upcoming_count_fmt, upcomingEventCount));
    }

    public void share(BaseActivity activity, VenueDetail venue, int upcomingEventCount) {
        share(activity, venue.getMediaImageUrl(false), venue.getName(),
                activity.getString(R.string.events_upcoming_count_fmt, upcomingEventCount));
    }

    public void share(BaseActivity activity, EventStub event) {
        // An event uses its artist's name as the caption when there is one, and its title when
        // there is not. Its footer is the venue name, or "" when there is no venue.
        String name = event.getArtistName() != null ? event.getArtistName() : event.getTitle();
        share(activity, event.getMediaImageUrl(false), name, event.getVenueNameOr(""));
    }

    private void share(BaseActivity activity, String imageUrl, String caption, String footer) {
        ShareImageBuilder.create(activity)
                .setImageUrl(imageUrl)
                .setCaptions(caption != null ? caption : "", footer)
                .setListener(new ShareImageBuilder.ShareImageListener() {
                    @Override
                    public void onImageReady(Bitmap image) {
                        ShareImageBuilder.shareToInstagram(activity, image);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The image URL is logged along with the warning, so the image that failed
                        // to render can be identified.
                        Log2.logWarning("InstagramShareHelper", "no story image", imageUrl);
                    }
                })
                .render();
    }
}
