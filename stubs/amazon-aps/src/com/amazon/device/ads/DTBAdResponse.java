/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 * The stand-in never bids, so no response is ever made.
 */
package com.amazon.device.ads;

/** A winning bid. */
public class DTBAdResponse {
}
