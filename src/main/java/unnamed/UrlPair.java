package unnamed;

import android.net.Uri;

import java.util.Objects;

/**
 * Two links for one accommodation offer: the image (widget) link that the card shows, and the
 * booking link that it opens.
 */
public final class UrlPair {
    public static final int $stable = 0;

    private final Uri imageUrl;
    private final Uri linkUrl;

    public UrlPair(Uri imageUrl, Uri linkUrl) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Uri getLinkUrl() {
        return linkUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UrlPair)) {
            return false;
        }
        UrlPair other = (UrlPair) o;
        return Objects.equals(imageUrl, other.imageUrl) && Objects.equals(linkUrl, other.linkUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, linkUrl);
    }
}
