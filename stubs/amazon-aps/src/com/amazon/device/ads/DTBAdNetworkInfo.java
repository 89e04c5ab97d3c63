/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 */
package com.amazon.device.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

/** Names the mediation network of a bid request. */
public class DTBAdNetworkInfo {
    private final ApsAdNetwork network;

    public DTBAdNetworkInfo(ApsAdNetwork network) {
        this.network = network;
    }

    public ApsAdNetwork getAdNetwork() { return network; }
}
