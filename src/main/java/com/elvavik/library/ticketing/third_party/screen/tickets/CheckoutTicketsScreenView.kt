/*
 * Draws the checkout's ticket-selection step as one Compose list under a top bar. The event's
 * tickets are split by availability. Available tickets can be clicked, and they check the chosen
 * quantity before reporting a selection; unavailable ones appear with disabled text in a trailing
 * section that is shown only when there are any. The quantity stepper keeps no state of its own:
 * it calls back with the neighbouring value from quantities and relies on the caller to pass the
 * new selectedQuantity back in.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.compose.AppTopBar
import com.elvavik.library.core.compose.separator
import com.elvavik.library.core.compose.textPrimary
import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.CheckoutVendorInformation
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.third_party.view.CheckoutEventBanner
import com.elvavik.library.ticketing.third_party.view.CheckoutTicketOfferView

/**
 * The checkout's first screen: the event with its vendor's banner, the quantity (stepping through the allowed quantities), the tickets
 * on sale, then the other ones (sold out, shown disabled). A ticket that isn't sold in the chosen
 * quantity shows the mismatch message instead of being chosen.
 */
@Composable
fun CheckoutTicketsScreen(
    eventDetails: CheckoutEventInformation,
    vendorDetails: CheckoutVendorInformation,
    onTicketSelected: (CheckoutEventTicket) -> Unit,
    showQuantityMismatch: () -> Unit,
    quantities: List<Int>,
    selectedQuantity: Int,
    onSelectedQuantityChanged: (Int) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Null tickets act as an empty list. The two filters below split it into two parts, and each
    // part keeps the original order.
    val tickets = eventDetails.tickets.orEmpty()
    val available = tickets.filter { it.isTicketsAvailable }
    val others = tickets.filterNot { it.isTicketsAvailable }
    // Position of the current quantity in the allowed list, or -1 when it isn't one of them, which
    // disables both stepper buttons.
    val index = quantities.indexOf(selectedQuantity)
    AppTheme {
        // The top bar title falls back to the vendor name, then to an empty string.
        Scaffold(topBar = { AppTopBar(eventDetails.title ?: vendorDetails.name.orEmpty(), onBackPressed) }) { padding ->
            LazyColumn(modifier = Modifier.padding(padding)) {
                item { CheckoutEventBanner(eventDetails, vendorDetails) }
                item(content = ComposableSingletons.CheckoutTicketsScreenKt.quantityHeader)
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val fewer = stringResource(R.string.fewer_tickets)
                        val more = stringResource(R.string.more_tickets)
                        // Enabled only above the first entry, so index - 1 can't fall below zero;
                        // with quantities [1, 2, 4] and 2 selected, it reports 1.
                        IconButton(
                            modifier = Modifier.semantics { contentDescription = fewer },
                            onClick = { onSelectedQuantityChanged(quantities[index - 1]) },
                            enabled = index > 0,
                            content = ComposableSingletons.CheckoutTicketsScreenKt.decreaseQuantityIcon
                        )
                        Text(
                            text = selectedQuantity.toString(),
                            modifier = Modifier.padding(horizontal = 24.dp),
                            color = MaterialTheme.colors.textPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Enabled only when the current quantity is listed and isn't the last one,
                        // which keeps index + 1 in range; from 2 in [1, 2, 4], it reports 4.
                        IconButton(
                            modifier = Modifier.semantics { contentDescription = more },
                            onClick = { onSelectedQuantityChanged(quantities[index + 1]) },
                            enabled = index >= 0 && index < quantities.size - 1,
                            content = ComposableSingletons.CheckoutTicketsScreenKt.increaseQuantityIcon
                        )
                    }
                }
                item(content = ComposableSingletons.CheckoutTicketsScreenKt.availableTicketsHeader)
                // A click selects the ticket or, when the ticket can't be bought in the selected
                // quantity, asks the caller to show the mismatch message.
                items(available) { ticket ->
                    CheckoutTicketOfferView(ticket, null, onClick = {
                        if (ticket.isCompatibleWithQuantity(selectedQuantity)) onTicketSelected(ticket) else showQuantityMismatch()
                    })
                }
                if (others.isNotEmpty()) {
                    item(content = ComposableSingletons.CheckoutTicketsScreenKt.otherOptionsHeader)
                    // Unavailable tickets get no click handler and are drawn with disabled text.
                    items(others) { ticket -> CheckoutTicketOfferView(ticket, null, textEnabled = false) }
                }
            }
        }
    }
}

/**
 * The title of a section of the ticket selection.
 */
@Composable
fun CheckoutTicketSelectionTitleView(title: String) {
    // A full-width band in the separator colour, used as a section header.
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.separator).padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colors.textPrimary,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp
    )
}
