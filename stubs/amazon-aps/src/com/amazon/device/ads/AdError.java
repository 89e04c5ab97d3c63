/*
 * Stand-in for the Amazon Publisher Services (APS) ad SDK: only the members the app calls.
 */
package com.amazon.device.ads;

/** Why a bid request failed. */
public class AdError {
    public enum ErrorCode { NO_FILL, NETWORK_ERROR, REQUEST_ERROR, INTERNAL_ERROR }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() { return code; }

    public String getMessage() { return message; }
}
