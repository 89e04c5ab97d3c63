/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 */
package com.amazon.device.ads;

/** Hears how a bid request ended. */
public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
