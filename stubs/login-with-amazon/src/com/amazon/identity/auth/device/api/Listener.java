/*
 * Stand-in for Login with Amazon's Listener (the SDK is not served): the answer to an
 * authorization request.
 */
package com.amazon.identity.auth.device.api;

public interface Listener {
    void onSuccess(Object result);

    void onError(Object error);
}
