/*
 * Result of tokenization: nonce string plus optional device data JSON.
 */
package com.elvavik.library.ticketing.braintree

class BraintreePaymentToken(val token: String, val deviceDataJson: String?)
