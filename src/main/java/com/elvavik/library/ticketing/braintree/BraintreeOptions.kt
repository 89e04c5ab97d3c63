/*
 * Holds Braintree authorization, optional fraud merchant id and feature flags.
 */
package com.elvavik.library.ticketing.braintree

class BraintreeOptions(
    val authorization: String,
    val fraudMerchantId: String?,
    val googlePayEnabled: Boolean,
    val threeDSecureEnabled: Boolean,
)
