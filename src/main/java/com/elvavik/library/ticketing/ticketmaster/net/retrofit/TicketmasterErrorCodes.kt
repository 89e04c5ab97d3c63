/*
 * Holds numeric error codes found in vendor responses, plus one message text;
 * TicketmasterUpdatePaymentErrors wraps five of them.
 */
package com.elvavik.library.ticketing.ticketmaster.net.retrofit

object TicketmasterErrorCodes {

    const val THREE_BAD_PAYMENT_METHODS_KILL_CART = 20010

    const val INVALID_PAYMENT_METHOD = 20122

    const val INVALID_SECURITY_CODE = 20152

    const val INVALID_PAYMENT_ON_FINAL = 20069

    const val BOUGHT_TOO_MANY_TICKETS_IN_DIFFERENT_PURCHASES = 10161

    const val NO_INVENTORY_FOUND = 20052

    /**
     * The only negative code here, paired with the message constant below.
     */
    const val NOT_TRANSACTABLE_IN_APP = -400

    const val NOT_TRANSACTABLE_IN_APP_MESSAGE = "Event does not contain e-ticket delivery"
}
