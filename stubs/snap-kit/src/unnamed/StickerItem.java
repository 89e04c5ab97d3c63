/*
 * Stand-in for Snap Kit's creative kit (not served): a sticker image with its size in pixels and its
 * place on the snap (0..1 of the width and height).
 */
package unnamed;

import java.io.File;

public final class StickerItem {
    final File file;
    int width;
    int height;
    float posX = 0.5f;
    float posY = 0.5f;

    StickerItem(File file) {
        this.file = file;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }
}
