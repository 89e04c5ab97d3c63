package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcelable

/**
 * Subtypes are what TmVendorInformation.getPaymentSystem returns, picked by name.
 */
sealed class TmPaymentSystem : Parcelable {
    /**
     * The payment system name, as used in the vendor's payment system field.
     */
    abstract val name: String

    /**
     * The payment request type.
     */
    abstract val paymentRequestType: String
}
