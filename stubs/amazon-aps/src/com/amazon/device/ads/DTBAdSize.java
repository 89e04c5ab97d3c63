/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 */
package com.amazon.device.ads;

/** The size and slot of an ad a bid is requested for. */
public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getSlotUUID() { return slotUUID; }
}
