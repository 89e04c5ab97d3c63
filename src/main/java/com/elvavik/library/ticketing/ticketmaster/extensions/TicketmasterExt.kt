/*
 * Extension functions that turn a stored PaymentMethod and a Ticketmaster cart into Ticketmaster
 * request models, plus a factory for tracking data. Both payment conversions parse the card the
 * same way: the expiration is split on "/" into a month and a two-digit year, and the cardholder
 * name is split at its first space into a first and last name. toPaymentRequest sends a payment
 * token with the cart amount, while toWalletTokenRequest sends the card number itself as the
 * account number.
 */
package com.elvavik.library.ticketing.ticketmaster.extensions

import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.ticketing.model.PaymentMethod
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPayment
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentAddress
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentAddressCountry
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentAddressRegion
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentCard
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequestType
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletBillingAddress
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletFundingSource
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletRequestFlowAttributes
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterWalletTokenRequest
import unnamed.TrackingHelper

/**
 * Fills the three sub-IDs from TrackingHelper (item, attribution, user), passing the nullable
 * event and festival IDs straight through, and always sets sharedId to the same constant.
 */
fun TicketmasterTracking.Companion.create(
    elvavikUserId: Int,
    elvavikEventId: Int?,
    elvavikFestivalId: Int?,
    elvavikTicketId: Int,
    attribution: Attribution
): TicketmasterTracking {
    return TicketmasterTracking(
        subId1 = TrackingHelper.buildItemTracking(elvavikTicketId, elvavikEventId, elvavikFestivalId),
        subId2 = TrackingHelper.buildAttributionTracking(attribution),
        subId3 = TrackingHelper.buildUserTracking(elvavikUserId),
        sharedId = "owned"
    )
}

/**
 * The cart supplies both the cart ID and the charged amount (cart.grand); with includeCvv false
 * the cin field is null.
 */
fun PaymentMethod.toPaymentRequest(
    paymentToken: String,
    paymentType: TicketmasterPaymentRequestType,
    email: String,
    cart: TicketmasterCart,
    includeCvv: Boolean = true
): TicketmasterPaymentRequest {
    // Callers must decrypt the method first: if either flag is set, error throws
    // IllegalStateException and no request is built.
    if (isCardEncrypted || isEncrypted) {
        error("Card is still encrypted")
    }

    // Limit 0 means no limit, and destructuring takes only the first two parts: "08/27" gives
    // month 8 and year 2027. Without a "/" the second part is missing and destructuring throws; a
    // non-numeric part makes toInt throw NumberFormatException.
    val (expMonth, expYear) = Regex("/").split(expiration, 0)
    // Limit 2 splits only at the first space: "Ana Maria Lopez" gives "Ana" and "Maria Lopez",
    // while a single word gives one part and so a null last name.
    val nameParts = Regex(" ").split(cardHolderName, 2)

    // The same postalCode is sent both on the card and in the billing address.
    return TicketmasterPaymentRequest(
        cartId = cart.id,
        payment = TicketmasterPayment(
            amount = cart.grand,
            card = TicketmasterPaymentCard(
                token = paymentToken,
                expirationMonth = expMonth.toInt(),
                // Expiration year is given with two digits
                expirationYear = expYear.toInt() + 2000,
                postalCode = postalCode,
                cin = if (includeCvv) cvvCode else null
            ),
            address = TicketmasterPaymentAddress(
                line1 = addressLine1,
                line2 = addressLine2,
                postalCode = postalCode,
                city = city,
                region = TicketmasterPaymentAddressRegion(abbrev = region),
                country = TicketmasterPaymentAddressCountry(code = country)
            ),
            emailAddress = email,
            firstName = nameParts.getOrElse(0) { "" },
            lastName = nameParts.getOrNull(1),
            homePhone = phoneNumber,
            type = paymentType.typeName
        )
    )
}

/**
 * Unlike toPaymentRequest, this makes no check on the encryption flags, and the first name falls
 * back to null rather than "".
 */
fun PaymentMethod.toWalletTokenRequest(
    email: String,
    resale: Boolean = false,
    flowAttributesChannel: String?
): TicketmasterWalletTokenRequest {
    // Parsed exactly as in toPaymentRequest, with the same failures for a missing "/" or
    // non-numeric parts.
    val (expMonth, expYear) = Regex("/").split(expiration, 0)
    val nameParts = Regex(" ").split(cardHolderName, 2)

    return TicketmasterWalletTokenRequest(
        flowAttributes = TicketmasterWalletRequestFlowAttributes.create(
            resale = resale,
            channel = flowAttributesChannel
        ),
        fundingSource = "creditcard",
        fundingSourceDetails = TicketmasterWalletFundingSource(
            billingAddress = TicketmasterWalletBillingAddress(
                firstName = nameParts.getOrNull(0),
                lastName = nameParts.getOrNull(1),
                street1 = addressLine1,
                street2 = addressLine2,
                zipCode = postalCode,
                city = city,
                state = region,
                country = country,
                email = email,
                mobileNumber = phoneNumber
            ),
            accountNumber = cardNumber,
            expirationMonth = expMonth.toInt(),
            // Expiration year is given with two digits
            expirationYear = expYear.toInt() + 2000
        )
    )
}
