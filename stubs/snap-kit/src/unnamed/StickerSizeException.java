/*
 * Stand-in for Snap Kit's creative kit (not served): a sticker image that is too large.
 */
package unnamed;

public class StickerSizeException extends Exception {

    public StickerSizeException(String message) {
        super(message);
    }
}
