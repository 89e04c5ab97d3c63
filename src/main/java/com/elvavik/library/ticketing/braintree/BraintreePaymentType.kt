/*
 * Closed set of payment kinds the converter can tokenize.
 */
package com.elvavik.library.ticketing.braintree

sealed class BraintreePaymentType
