/*
 * Gives five payment-update error codes enum names, and fromCode maps a raw code back to its
 * entry.
 */
package com.elvavik.library.ticketing.ticketmaster.net.retrofit

enum class TicketmasterUpdatePaymentErrors(val code: Int) {

    INVALID_PAYMENT_METHOD(TicketmasterErrorCodes.INVALID_PAYMENT_METHOD),

    INVALID_SECURITY_CODE(TicketmasterErrorCodes.INVALID_SECURITY_CODE),

    INVALID_PAYMENT_ON_FINAL(TicketmasterErrorCodes.INVALID_PAYMENT_ON_FINAL),

    THREE_BAD_PAYMENT_METHODS_KILL_CART(TicketmasterErrorCodes.THREE_BAD_PAYMENT_METHODS_KILL_CART),

    BOUGHT_TOO_MANY_TICKETS_IN_DIFFERENT_PURCHASES(TicketmasterErrorCodes.BOUGHT_TOO_MANY_TICKETS_IN_DIFFERENT_PURCHASES);

    companion object {

        /**
         * The when is written out by hand, so a new entry also needs a branch here. For example,
         * 20122 gives INVALID_PAYMENT_METHOD, while 20052 (NO_INVENTORY_FOUND) and any unlisted
         * code give null.
         */
        fun fromCode(code: Int): TicketmasterUpdatePaymentErrors? {
            return when (code) {
                TicketmasterErrorCodes.INVALID_PAYMENT_METHOD -> INVALID_PAYMENT_METHOD
                TicketmasterErrorCodes.INVALID_SECURITY_CODE -> INVALID_SECURITY_CODE
                TicketmasterErrorCodes.INVALID_PAYMENT_ON_FINAL -> INVALID_PAYMENT_ON_FINAL
                TicketmasterErrorCodes.THREE_BAD_PAYMENT_METHODS_KILL_CART -> THREE_BAD_PAYMENT_METHODS_KILL_CART
                TicketmasterErrorCodes.BOUGHT_TOO_MANY_TICKETS_IN_DIFFERENT_PURCHASES -> BOUGHT_TOO_MANY_TICKETS_IN_DIFFERENT_PURCHASES
                else -> null
            }
        }
    }
}
