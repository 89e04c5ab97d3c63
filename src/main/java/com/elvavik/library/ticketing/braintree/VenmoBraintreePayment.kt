/*
 * Venmo payment needs no data, so one shared instance serves.
 */
package com.elvavik.library.ticketing.braintree

object VenmoBraintreePayment : BraintreePaymentType()
