/*
 * Stand-in for Snap Kit's creative kit (not served): what a share puts on the snap, a link and a
 * sticker.
 */
package unnamed;

public abstract class SnapShareContent {
    String attachmentUrl;
    StickerItem sticker;

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setSticker(StickerItem sticker) {
        this.sticker = sticker;
    }
}
