/*
 * Groups one transaction's plan, price, date, number and payment method as plain values.
 */
package com.elvavik.library.core.model

data class SubscriptionTransactionItem(
    val planName: String?,
    val isPlus: Boolean,
    val price: String?,
    val date: String?,
    val transactionNumber: String?,
    val paymentMethod: SubscriptionPaymentMethod?
)
