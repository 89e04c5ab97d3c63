/*
 * Turns an ImageMedia's image id into a photo URL by filling the id into one of two format
 * patterns, large or thumbnail. Every overload that takes an ImageMedia funnels into
 * getMediaImageUrl(media, thumbnail), which reads the id and hands it to urlForId. The
 * one-argument forms pick the large size. No state is kept, so each call only formats a string.
 */
package unnamed;

import com.elvavik.library.core.model.ImageMedia;

/**
 * The photo URL of an ImageMedia, built from its image id: null when it has none.
 */
public final class MediaImageUrls {

    /**
     * The %s placeholder in each pattern receives the image id.
     */
    static final String LARGE_URL = "https://photos.concertapp.example/large/%s.jpeg";
    static final String THUMB_URL = "https://photos.concertapp.example/thumb/%s.jpeg";

    private MediaImageUrls() {
    }

    public static String getMediaImageUrl(ImageMedia media) {
        // Picks the large size.
        return getMediaImageUrl(media, false);
    }

    /**
     * thumbnail picks the small size.
     */
    public static String getMediaImageUrl(ImageMedia media, boolean thumbnail) {
        return urlForId(media.getImageId(), thumbnail);
    }

    /**
     * The photo URL of an image id, null for none (0 or less).
     */
    public static String urlForId(int imageId, boolean thumbnail) {
        // An id of 0 or below means the media has no photo, so callers get null instead of a URL;
        // for example, id 0 returns null.
        if (imageId <= 0) {
            return null;
        }
        // For id 42 with thumbnail true, the thumbnail pattern is used and its %s becomes 42; with
        // thumbnail false, the large pattern gets the same id.
        return String.format(thumbnail ? THUMB_URL : LARGE_URL, imageId);
    }

    public static String getMediaImageUrl(ImageMedia media, boolean thumbnail, boolean unused) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String imageUrl(ImageMedia media) {
        return getMediaImageUrl(media);
    }

    public static String imageUrl(ImageMedia media, boolean thumbnail) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String imageUrl(ImageMedia media, boolean thumbnail, boolean unused) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String resolve(ImageMedia media) {
        return getMediaImageUrl(media);
    }

    public static String resolve(ImageMedia media, boolean thumbnail) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String resolve(ImageMedia media, boolean thumbnail, boolean unused) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String mediaImageUrl(ImageMedia media) {
        return getMediaImageUrl(media);
    }

    public static String mediaImageUrl(ImageMedia media, boolean thumbnail) {
        return getMediaImageUrl(media, thumbnail);
    }

    public static String mediaImageUrl(ImageMedia media, boolean thumbnail, boolean unused) {
        return getMediaImageUrl(media, thumbnail);
    }
}
