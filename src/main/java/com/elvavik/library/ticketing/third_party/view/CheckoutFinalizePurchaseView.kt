/*
 * Renders the last checkout screen: an event banner above a scrolling list of the chosen tickets,
 * the receipt email, an optional payment-method picker, a charges summary and a checkout button.
 * The public composable keeps no state of its own. It lays out the private helpers and passes both
 * click callbacks straight through, so the caller owns the selected payment method and must
 * recompose with the new value after the selector is tapped. Charges are formatted in the cart's
 * own currency.
 */
package com.elvavik.library.ticketing.third_party.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvavik.library.core.compose.dividerColor
import com.elvavik.library.core.compose.textPrimary
import com.elvavik.library.core.compose.textSecondary
import com.elvavik.library.core.model.checkout.Cart
import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.CheckoutVendorInformation
import com.elvavik.library.ticketing.R
import java.text.NumberFormat
import java.util.Currency

@Composable
internal fun CheckoutFinalizePurchaseView(
    event: CheckoutEventInformation,
    vendor: CheckoutVendorInformation,
    cart: Cart,
    tickets: List<CheckoutEventTicket>,
    email: String,
    requirePaymentMethod: Boolean,
    selectedPaymentMethod: String?,
    onSelectPaymentClick: () -> Unit,
    onCheckoutClick: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top) {
        CheckoutEventBanner(event, vendor)
        LazyColumn(contentPadding = PaddingValues(16.dp)) {
            item { CheckoutReceiptTitleText("Tickets") }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item { Spacer(modifier = Modifier.height(8.dp)) }
            // Each ticket is drawn with a fixed quantity of 1; counts per ticket appear only in
            // the charges summary below.
            itemsIndexed(tickets) { index, ticket ->
                CheckoutTicketOfferView(ticket = ticket, quantity = 1)
                // Separator between tickets, none after the last one
                if (index < tickets.lastIndex) {
                    Divider(color = MaterialTheme.colors.dividerColor)
                }
            }
            item { CheckoutReceiptEmailView(email) }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            // The title and selector are emitted only when a payment method is required; when they
            // are skipped, the two 16 dp spacers around them leave a 32 dp gap between the email
            // and the charges.
            if (requirePaymentMethod) {
                item { CheckoutReceiptTitleText("Payment Method") }
                item { CheckoutPaymentSelector(selectedPaymentMethod, onSelectPaymentClick) }
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                CheckoutReceiptChargesView(cart = cart)
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                // Enabled when a method is selected or none is required: requirePaymentMethod true
                // with selectedPaymentMethod null disables it, while requirePaymentMethod false
                // enables it even with null.
                Button(
                    enabled = selectedPaymentMethod != null || !requirePaymentMethod,
                    onClick = onCheckoutClick,
                    modifier = Modifier.fillMaxWidth()) {
                    Text("Checkout")
                }
            }
        }
    }
}

/**
 * Bold, 16 sp heading in the primary text colour, shared by every section title on this screen.
 */
@Composable
private fun CheckoutReceiptTitleText(text: String) {
    Text(
        text = text,
        style = TextStyle(
            color = MaterialTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold))
}

@Composable
private fun CheckoutPaymentSelector(selectedPaymentMethod: String?, onClick: () -> Unit) {
    // A zero percent corner radius gives the button square corners.
    OutlinedButton(onClick = onClick, shape = RoundedCornerShape(0)) {
        Row(horizontalArrangement = Arrangement.Start) {
            // Shows a placeholder in the secondary colour until a method is chosen, then the
            // method's own text in the primary colour.
            Text(
                text = selectedPaymentMethod ?: "Select Payment Method",
                color = if (selectedPaymentMethod != null) MaterialTheme.colors.textPrimary else MaterialTheme.colors.textSecondary
            )
        }
    }
}

@Composable
private fun CheckoutReceiptEmailView(email: String) {
    // Stacks a fixed label above the address the receipt goes to.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            "Your receipt will be sent to:",
            color = MaterialTheme.colors.textPrimary,
            fontSize = 16.sp
        )
        Text(
            email,
            color = MaterialTheme.colors.textPrimary,
            fontSize = 16.sp
        )
    }
}

@Composable
private fun CheckoutReceiptChargesView(cart: Cart) {
    Column(modifier = Modifier.fillMaxWidth()) {
        CheckoutReceiptTitleText(stringResource(R.string.order_summary))
        // The default locale decides symbol placement and digit grouping, and the cart's code sets
        // the currency. Currency.getInstance throws IllegalArgumentException for a code that is
        // not a valid ISO 4217 code. A new formatter is built on each recomposition.
        val format = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(cart.charges.currencyCode) }
        // One row per cart entry, labelled quantity then name, so quantity 2 and name General give
        // "2x General" beside that entry's totalPrice.
        cart.ticketsWithQuantities.forEach { ticketsWithQuantity ->
            CheckoutReceiptChargeItemRow("${ticketsWithQuantity.quantity}x ${ticketsWithQuantity.name}", format.format(ticketsWithQuantity.totalPrice))
        }
        // Tax and fees share one row, so a tax of 1.50 and fees of 2.00 show as a single formatted
        // 3.50.
        CheckoutReceiptChargeItemRow(stringResource(R.string.fees_and_tax), format.format(cart.charges.tax + cart.charges.fees))
        // The total is taken as given from cart.charges, not summed from the rows above.
        CheckoutReceiptChargeItemRow(stringResource(R.string.total), format.format(cart.charges.grandTotal))
    }
}

@Composable
private fun CheckoutReceiptChargeItemRow(label: String, price: String, bold: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Copies the ambient text style so other attributes carry over; bold switches the colour
        // and the weight together.
        val textStyle = LocalTextStyle.current.copy(
            color = if (bold) MaterialTheme.colors.textPrimary else MaterialTheme.colors.textSecondary,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            fontSize = 14.sp
        )
        // Weight 1f makes the label fill the remaining width, which pushes the price to the row's
        // right edge.
        Text(label, modifier = Modifier.weight(1f), style = textStyle)
        Text(price, style = textStyle)
    }
}
