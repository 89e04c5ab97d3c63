/*
 * Stand-in for Snap Kit's creative kit (not served): makes a sticker from an image file.
 */
package unnamed;

import java.io.File;

public final class StickerMediaFactory {

    /** Snapchat takes sticker images of at most 1 MB. */
    static final long MAX_STICKER_BYTES = 1024 * 1024;

    public StickerItem stickerFromFile(File file) throws StickerSizeException {
        if (file.length() > MAX_STICKER_BYTES) {
            throw new StickerSizeException("sticker file is larger than 1 MB: " + file.length());
        }
        return new StickerItem(file);
    }
}
