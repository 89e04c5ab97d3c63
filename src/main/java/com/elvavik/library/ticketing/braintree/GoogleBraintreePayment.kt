/*
 * Google Pay payment carrying the request passed to requestPayment.
 */
package com.elvavik.library.ticketing.braintree

import com.braintreepayments.api.models.GooglePaymentRequest

class GoogleBraintreePayment(val googlePayRequest: GooglePaymentRequest) : BraintreePaymentType()
