/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: which MRAID rules ads follow.
 */
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT,
    DFP,
    CUSTOM
}
