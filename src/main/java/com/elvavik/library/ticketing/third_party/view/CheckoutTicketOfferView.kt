/*
 * Renders one checkout ticket offer row. The first overload turns a CheckoutEventTicket into
 * display strings and passes them to the second, which lays out a title, a price line, an optional
 * quantity badge, an optional description and an optional bottom divider. textEnabled dims all
 * text to the disabled content alpha, and a non-null onClick makes the whole surface clickable.
 * Two previews show the row with and without a quantity and divider.
 */
package com.elvavik.library.ticketing.third_party.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elvavik.library.core.compose.PreviewTheme
import com.elvavik.library.core.compose.textPrimary
import com.elvavik.library.core.compose.textSecondary
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.ticketing.R

import java.text.NumberFormat
import java.util.Currency

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text

import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CheckoutTicketOfferView(
    ticket: CheckoutEventTicket,
    quantity: Int?,
    onClick: (() -> Unit)? = null,
    textEnabled: Boolean = true,
    showDivider: Boolean = true
) {
    CheckoutTicketOfferView(
        title = ticket.name,
        // A zero price is passed on as null, which shows the ticket as free
        price = remember(ticket.price, ticket.currencyCode) {
            // Wrapped in remember keyed on price and currency code, so the formatter is rebuilt
            // only when either changes. The comparison is exact: only a price of exactly 0.0 maps
            // to null.
            if (ticket.price != 0.0) {
                // Uses the default locale's currency layout, with the currency replaced by the
                // ticket's code. For example, 15.0 with "USD" in a US locale gives "$15.00". An
                // unrecognized code makes Currency.getInstance throw during composition.
                NumberFormat.getCurrencyInstance().apply {
                    currency = Currency.getInstance(ticket.currencyCode)
                }.format(ticket.price)
            } else null
        },
        description = ticket.description,
        quantity = quantity,
        onClick = onClick,
        textEnabled = textEnabled,
        showDivider = showDivider
    )
}

@Composable
fun CheckoutTicketOfferView(
    title: String?,
    price: String?,
    description: String?,
    quantity: Int?,
    onClick: (() -> Unit)? = null,
    textEnabled: Boolean = true,
    showDivider: Boolean = true
) {
    // A null price shows the free label. Any other string is inserted as the argument of the each
    // resource, so the caller must pass an already formatted amount.
    val priceText = if (price == null) stringResource(id = R.string.free) else stringResource(R.string.each, price)
    // This alpha is applied to every text colour below, so disabling greys out the title, the
    // price, the quantity and the description together.
    val textAlpha = if (textEnabled) 1f else ContentAlpha.disabled
    // Without onClick the plain Modifier is used, so the row gets no click handling at all.
    Surface(modifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Weight 1f lets the title and price column take all the width left over,
                    // which pushes the quantity badge to the row's end.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        // A null title falls back to the generic ticket offer string.
                        Text(
                            text = if (title == null) stringResource(id = R.string.ticket_offer) else title,
                            color = MaterialTheme.colors.textPrimary.copy(alpha = textAlpha),
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp
                        )
                        Text(
                            text = priceText,
                            color = MaterialTheme.colors.textSecondary.copy(alpha = textAlpha),
                            fontSize = 14.sp
                        )
                    }
                    // The badge appears only for quantities above one. For example, 3 shows "(3)",
                    // while 1, 0, negative values and null show nothing.
                    if (quantity != null && quantity > 1) {
                        Text(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            text = "($quantity)",
                            color = MaterialTheme.colors.textPrimary.copy(alpha = textAlpha),
                            fontSize = 16.sp
                        )
                    }
                }
                if (description != null) {
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = description,
                        color = MaterialTheme.colors.textPrimary.copy(alpha = textAlpha),
                        fontSize = 16.sp
                    )
                }
            }
            // The divider is aligned to the bottom centre of the Box and inset 16 dp on each side,
            // matching the content padding.
            if (showDivider) {
                Divider(
                    modifier = Modifier.align(Alignment.BottomCenter).matchParentSize()
                        .padding(start = 16.dp, end = 16.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview_CheckoutTicketOfferView_Offer() {
    // Dark theme preview with no quantity badge and no divider.
    PreviewTheme(isDarkTheme = true) {
        CheckoutTicketOfferView(
            title = "Title",
            price = "$15.00",
            description = "Description",
            quantity = null,
            showDivider = false
        )
    }
}

@Preview
@Composable
private fun Preview_CheckoutTicketOfferView_Receipt() {
    // Light preview where quantity 3 shows the "(3)" badge and the divider uses its default of
    // shown.
    PreviewTheme {
        CheckoutTicketOfferView(
            title = "Title",
            price = "$25",
            description = "Description",
            quantity = 3
        )
    }
}
