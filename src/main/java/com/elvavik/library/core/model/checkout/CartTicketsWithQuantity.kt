/*
 * Collapses a cart's ticket list into one row per ticket type, with a count and a per-ticket
 * price.
 */
package com.elvavik.library.core.model.checkout

import java.util.LinkedHashMap

data class CartTicketsWithQuantity(
    val quantity: Int,
    val ticketTypeId: String?,
    val name: String?,
    val perTicketPrice: Double,
    val currencyCode: String?
) {
    val totalPrice get() = perTicketPrice * quantity
}

fun List<CartTicket>.toCartTicketsWithQuantity() =
    LinkedHashMap<String?, Int>()
        .apply {
            // Counts tickets per ticketTypeId in first-seen order, and tickets with a null id
            // share one key. For the types A, B, A this gives A=2 and B=1.
            this@toCartTicketsWithQuantity.forEach { put(it.ticketTypeId, getOrDefault(it.ticketTypeId, 0) + 1) }
        }
        .mapNotNull { entry ->
            map { it }
                .distinctBy { it.ticketTypeId }
                .firstOrNull { entry.key == it.ticketTypeId }
                ?.let {
                    // The name, price and currency come from the first ticket of each type, so for
                    // A=2 at 12.5 the totalPrice is 25.0.
                    CartTicketsWithQuantity(
                        entry.value,
                        it.ticketTypeId,
                        it.name,
                        it.price,
                        it.currencyCode
                    )
                }
        }
