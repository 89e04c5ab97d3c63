/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 * There is no ad exchange here: every request ends in onFailure with NO_FILL, on the main thread,
 * as the real SDK reports an unfilled slot.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bid request for one or more ad sizes. */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        AdError error = sizes.isEmpty()
                ? new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad size set")
                : new AdError(AdError.ErrorCode.NO_FILL, "no bid");
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
