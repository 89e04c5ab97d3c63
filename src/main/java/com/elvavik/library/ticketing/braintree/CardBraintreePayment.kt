/*
 * Card payment carrying the CardBuilder passed to Card.tokenize.
 */
package com.elvavik.library.ticketing.braintree

import com.braintreepayments.api.models.CardBuilder

class CardBraintreePayment(val cardRequest: CardBuilder) : BraintreePaymentType()
