/*
 * Raised when a possible 3-D Secure liability shift fails.
 */
package com.elvavik.library.ticketing.braintree

class BraintreeThreeDSecureError(message: String) : Throwable(message)
