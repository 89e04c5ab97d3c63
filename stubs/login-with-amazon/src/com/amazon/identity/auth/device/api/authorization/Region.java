/*
 * Stand-in for Login with Amazon's Region (the SDK is not served): the Amazon site that an account
 * belongs to.
 */
package com.amazon.identity.auth.device.api.authorization;

public enum Region {
    AUTO, NA, EU, FE
}
