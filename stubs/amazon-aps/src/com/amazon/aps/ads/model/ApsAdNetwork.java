/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK, which no registry serves: only the
 * members the app calls. No bids are made; see DTBAdRequest.
 */
package com.amazon.aps.ads.model;

/** The mediation network a bid is requested for. */
public enum ApsAdNetwork {
    MAX, ADMOB, GOOGLE_AD_MANAGER, OTHER
}
