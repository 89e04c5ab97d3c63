/*
 * Renders the detail screen for one past purchase with Jetpack Compose: a top bar with an optional
 * vendor-coloured logo strip, a scrolling body, and a fixed footer with an action button and a
 * support link. PastPurchaseScreenView is the only public entry point. It reads the Purchase and
 * the optional EventStub and passes plain values down to private composables such as HeaderView,
 * TicketOfferLine, OrderDetailsView and QrCodeListPager. Every navigation decision is left to the
 * callbacks it receives. Beyond remembered scroll and pager positions and a cached price string,
 * no state is kept here.
 */
package com.elvavik.library.ticketing.purchase

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color as ComposeColor
import com.elvavik.library.core.compose.BrandColors
import com.elvavik.library.core.compose.AppTopBar
import com.elvavik.library.core.compose.dividerColor
import com.elvavik.library.core.compose.imagePlaceholder
import com.elvavik.library.core.compose.secondaryTextColor
import com.elvavik.library.core.compose.textPrimary
import com.elvavik.library.core.compose.separator
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Purchase
import com.elvavik.library.core.model.checkout.CartTicketsWithQuantity
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.util.TicketVendors
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.elvavik.library.core.util.formatDate
import com.elvavik.library.core.util.formatEventDateTime
import unnamed.NetworkImage
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Stateless screen: every user action leaves through a lambda parameter, so the caller decides
 * what a header tap, a ticket button or the support link opens. eventStub and scanCodes may be
 * null; sections that depend on them then fall back to purchase fields or are left out.
 */
@Composable
fun PastPurchaseScreenView(
    purchase: Purchase,
    eventStub: EventStub?,
    scanCodes: List<ScanCodeWithDrawable>?,
    onBackPressed: () -> Unit,
    onHeaderClick: () -> Unit,
    onViewUrl: (String?) -> Unit,
    onViewTicketmasterTicket: (String?, String?) -> Unit,
    onOpenBitWebsite: () -> Unit,
    onOpenBitEventInApp: () -> Unit,
    onOpenBitEventOnAppleTv: () -> Unit,
    onOpenSupportLink: () -> Unit,
) {
    Scaffold(
        topBar = {
            Column {
                AppTopBar(stringResource(R.string.purchases), onBackPressed)
                val ticket = purchase.ticket
                // A vendor colour that cannot be parsed hides the vendor banner
                val vendorTextColor = ticket?.vendorColor?.let {
                    try {
                        // Color.parseColor returns an ARGB Int for strings such as "#1A2B3C" or
                        // "#801A2B3C" and throws on anything else; catching Throwable turns that
                        // failure into null.
                        Color.parseColor(it)
                    } catch (e: Throwable) {
                        null
                    }
                }
                if (vendorTextColor != null) {
                    // ComposeColor(Int) reads the parsed value as ARGB, so a six-digit colour
                    // string comes out fully opaque.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(32.dp).background(ComposeColor(vendorTextColor)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The logo URL is read separately from the colour; a missing or failing
                        // logo shows the placeholder box inside the coloured strip.
                        NetworkImage(
                            modifier = Modifier.height(18.dp),
                            url = purchase.ticket?.vendorLogo, contentDescription = null, placeholder = R.drawable.placeholder_box, error = R.drawable.placeholder_box,
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        }
    ) {
        Column {
            // weight(1f) gives the scrolling column all the height left after the button row and
            // support link, so those two stay pinned at the bottom while only the details scroll.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .weight(1f)
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                // Vendor-supplied image and title take priority, and the event stub fills in only
                // when the purchase lacks them. Artist, venue, date and the streaming flag come
                // from the stub alone, so they vanish when eventStub is null.
                HeaderView(
                    imageUrl = purchase.vendorEventImageUrl ?: eventStub?.mediaImageUrl,
                    artistName = eventStub?.artistName,
                    eventTitle = purchase.vendorEventTitle ?: eventStub?.title,
                    venueName = eventStub?.venueStub?.name,
                    datetime = eventStub?.let { formatEventDateTime(it) },
                    streamingEvent = eventStub?.isStreamingEvent == true,
                    onClick = onHeaderClick
                )

                // The source is lowercased with a fixed locale, so "Elvavik" or "ELVAVIK" also
                // match. The watch instructions also need a channel on the purchase's own event
                // stub, not on the eventStub parameter.
                if (purchase.source?.lowercase(Locale.US) == "elvavik" && purchase.eventStub?.channel != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    ElvavikHowToWatch(
                        openWebsite = onOpenBitWebsite,
                        openInApp = onOpenBitEventInApp,
                        openAppleTv = onOpenBitEventOnAppleTv
                    )
                }

                // A null list skips this block entirely, but an empty list still draws the top
                // spacer and the separator line.
                purchase.orderTicketsWithQuantity?.let { orderTicketsWithQuantity ->
                    Spacer(modifier = Modifier.height(16.dp))
                    orderTicketsWithQuantity.forEach {
                        TicketOfferLine(it)
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .height(1.dp)
                            .background(MaterialTheme.colors.separator)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                OrderDetailsView(purchase)

                Spacer(modifier = Modifier.height(16.dp))

                // The pager is left out for null or empty lists, so it is never given zero pages.
                if (scanCodes != null && scanCodes.isNotEmpty()) {
                    QrCodeListPager(scanCodes)
                }
            }

            Row(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 2.dp, end = 24.dp)) {
                val buttonModifier = Modifier.weight(1f).height(48.dp)
                // Only the first matching branch renders, so the order sets priority. A
                // Ticketmaster-owned source with only orderAppLink takes the first branch and
                // passes a null URL. A non-Ticketmaster order with orderUrl shows View order even
                // when the source is Elvavik. A purchase matching no branch leaves this row empty.
                when {
                    TicketVendors.isVendorTicketmasterOwned(purchase.source)
                            && (purchase.orderUrl != null || purchase.orderAppLink != null) -> Button(
                        onClick = {
                            onViewTicketmasterTicket(purchase.orderUrl, purchase.orderAppLink)
                        },
                        modifier = buttonModifier,
                        colors = ButtonDefaults.buttonColors(backgroundColor = BrandColors.secondaryAccent)
                    ) {
                        Text(stringResource(R.string.view_ticket))
                    }
                    purchase.orderUrl != null -> Button(
                        onClick = {
                            onViewUrl(purchase.orderUrl ?: "")
                        },
                        modifier = buttonModifier,
                        colors = ButtonDefaults.buttonColors(backgroundColor = BrandColors.accent)
                    ) {
                        Text(stringResource(R.string.view_order))
                    }
                    TicketVendors.isVendorElvavik(purchase.source) -> {
                        Button(
                            onClick = { onOpenBitEventInApp() },
                            modifier = buttonModifier,
                            colors = ButtonDefaults.buttonColors(backgroundColor = BrandColors.brand)
                        ) {
                            Text(stringResource(R.string.open_in_app))
                        }
                    }
                }
            }

            // The support prompt is shown for every purchase; the whole row, including both texts,
            // is one click target.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 8.dp)
                    .clickable { onOpenSupportLink() },
                horizontalArrangement = Arrangement.Center
            ) {
                Text(stringResource(R.string.need_support), fontSize = 14.sp, color = MaterialTheme.colors.secondaryTextColor)
                Text(
                    stringResource(R.string.click_here),
                    modifier = Modifier.padding(horizontal = 2.dp),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 14.sp,
                    color = MaterialTheme.colors.primary
                )
            }
        }
    }
}

/**
 * Shows the image, the artist, one secondary line and the date. The whole row is clickable, and
 * any null text line is simply omitted, so the remaining lines stay centred beside the image.
 */
@Composable
private fun HeaderView(
    artistName: String?,
    eventTitle: String?,
    datetime: String?,
    imageUrl: String?,
    venueName: String?,
    streamingEvent: Boolean,
    onClick: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth(), elevation = 0.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.surface).clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 100dp square with a placeholder background, so the header row is at least
            // 100dp tall even when every text line is missing.
            NetworkImage(
                modifier = Modifier.size(100.dp).background(MaterialTheme.colors.imagePlaceholder),
                url = imageUrl, contentDescription = null, placeholder = R.drawable.placeholder_box, contentScale = null, error = R.drawable.placeholder_box
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                if (artistName != null) {
                    Text(artistName, style = headerTextStyle(), modifier = Modifier.padding(top = 2.dp, bottom = 2.dp))
                }

                // Precedence is the event title, then a live-stream label for streaming events,
                // then the venue name. Example: title null, streamingEvent true and a known venue
                // give the live-stream label and hide the venue.
                val secondaryTitle = when {
                    eventTitle != null -> eventTitle
                    streamingEvent -> stringResource(R.string.live_stream)
                    else -> venueName
                }
                if (secondaryTitle != null) {
                    Text(secondaryTitle, style = bodyTextStyle(), modifier = Modifier.padding(top = 2.dp, bottom = 2.dp))
                }

                if (datetime != null) {
                    Text(datetime, style = bodyTextStyle(), modifier = Modifier.padding(top = 2.dp, bottom = 2.dp))
                }
            }
        }
    }
}

/**
 * One line per ticket type: the name (or a generic tickets label) and the per-ticket price on the
 * left, the quantity text on the right.
 */
@Composable
private fun TicketOfferLine(offerTicket: CartTicketsWithQuantity) {
    // The string is rebuilt only when the price or currency code changes, not on every
    // recomposition. Formatting starts from the device locale's currency style, and a non-null
    // currencyCode swaps in that currency; for example 12.5 with "EUR" on a US-English device
    // gives "€12.50".
    val formattedPrice = remember(offerTicket.perTicketPrice, offerTicket.currencyCode) {
        val formatter = NumberFormat.getCurrencyInstance()
        offerTicket.currencyCode?.let { formatter.currency = Currency.getInstance(it) }
        formatter.format(offerTicket.perTicketPrice)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(offerTicket.name ?: stringResource(id = R.string.tickets), style = headerTextStyle())
            Spacer(modifier = Modifier.height(2.dp))
            Text(formattedPrice, style = smallTextStyle())
        }

        Text(stringResource(R.string.qty_count, *arrayOf<Any>()), style = smallTextStyle())
    }
}

/**
 * Takes a ColumnScope receiver so it can only be placed inside a Column. icon is a drawable
 * resource id tinted with the accent colour, and the whole row forwards taps to onClick.
 */
@Composable
private fun ColumnScope.HowToWatchLine(icon: Int, title: String, content: String, onClick: () -> Unit) {
    Row(modifier = Modifier.clickable { onClick() }) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp).size(40.dp),
            tint = BrandColors.accent
        )
        Column(modifier = Modifier.weight(1f)) {
            // The title is uppercased with the device's default locale, so casing follows the
            // user's language rules.
            Text(
                title.uppercase(Locale.getDefault()),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
                color = MaterialTheme.colors.primary
            )
            Text(content, fontWeight = FontWeight.Normal, fontSize = 16.sp, color = MaterialTheme.colors.textPrimary)
        }
    }
}

/**
 * Prints "label:" followed by the value on one row. maxLines defaults to no limit, and
 * OrderDetailsView caps every row except the order number to one line.
 */
@Composable
private fun OrderDetailLine(label: String, value: String, maxLines: Int = Int.MAX_VALUE) {
    Row(modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)) {
        Text("${label}:", fontWeight = FontWeight.Medium, style = bodyTextStyle())
        Text(value, maxLines = maxLines, modifier = Modifier.padding(start = 4.dp), style = bodyTextStyle())
    }
}

/**
 * Draws a heading, a divider and three entries for the website, the app and Apple TV, each row
 * calling its own callback. It renders only when PastPurchaseScreenView finds an Elvavik source
 * with a channel.
 */
@Composable
private fun ColumnScope.ElvavikHowToWatch(openWebsite: () -> Unit, openInApp: () -> Unit, openAppleTv: () -> Unit) {
    Text(
        stringResource(R.string.how_to_watch).uppercase(Locale.getDefault()),
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        color = MaterialTheme.colors.textPrimary
    )
    Spacer(modifier = Modifier.height(16.dp))
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colors.dividerColor))
    Spacer(modifier = Modifier.height(16.dp))
    HowToWatchLine(
        R.drawable.ic_round_computer_24,
        stringResource(R.string.on_elvavik_com),
        stringResource(R.string.visit_our_website_to_watch_the_show_from_your_computer),
        openWebsite
    )
    Spacer(modifier = Modifier.height(16.dp))
    HowToWatchLine(
        R.drawable.ic_round_smartphone_24,
        stringResource(R.string.on_our_app),
        stringResource(R.string.you_can_watch_right_here_from_the_app_just_go_to_event_page),
        openInApp
    )
    Spacer(modifier = Modifier.height(16.dp))
    HowToWatchLine(
        R.drawable.ic_outline_tv_24,
        stringResource(R.string.on_apple_tv),
        stringResource(R.string.got_apple_tv_download_tvos_app),
        openAppleTv
    )
}

/**
 * Every field has a fixed fallback text, so all five rows always appear, even for a purchase with
 * none of these values set.
 */
@Composable
private fun ColumnScope.OrderDetailsView(
    purchase: Purchase,
) {
    OrderDetailLine(stringResource(R.string.order_number), purchase.orderNumber ?: "------")
    OrderDetailLine(stringResource(R.string.purchase_date), formatDate(purchase.purchasedAt, "") ?: "--/--/--", maxLines = 1)
    OrderDetailLine(stringResource(R.string.total_charges), purchase.priceAndCurrencyCode ?: "$-.--", maxLines = 1)
    OrderDetailLine(stringResource(R.string.payment_method), purchase.paymentMethod ?: "UNKNOWN", maxLines = 1)
    OrderDetailLine(stringResource(R.string.email), purchase.orderEmail ?: "", maxLines = 1)
}

/**
 * pagerState is remembered, so the shown page survives recomposition, and the indicator dots
 * appear only for two or more codes.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun ColumnScope.QrCodeListPager(
    scanCodes: List<ScanCodeWithDrawable>
) {
    val pagerState = rememberPagerState()
    // The pager height is fixed at 200dp, and QrCodeView sizes its square from that height.
    HorizontalPager(
        count = scanCodes.size,
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        state = pagerState
    ) {
        QrCodeView(
            modifier = Modifier.fillMaxHeight(),
            scanCode = scanCodes[currentPage],
        )
    }
    if (scanCodes.size > 1) {
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier.padding(8.dp).align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * A code with a raw value is drawn from its locally rendered drawable, with a spinner until that
 * drawable is non-null. A code without a raw value loads its imageUrl over the network instead.
 */
@Composable
private fun QrCodeView(modifier: Modifier, scanCode: ScanCodeWithDrawable) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // fillMaxSize(0.6f) with a height-first 1:1 aspect ratio makes a square sized from the
        // available height. Inside the 200dp pager that is 0.6 × 200 = 120dp, giving a 120dp by
        // 120dp square when the width allows.
        Surface(modifier = Modifier.fillMaxSize(0.6f).aspectRatio(1f, matchHeightConstraintsFirst = true)) {
            Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
                if (scanCode.scanCode.rawValue != null) {
                    if (scanCode.drawable != null) {
                        Image(
                            bitmap = scanCode.drawable.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier.fillMaxHeight(),
                        )
                    } else {
                        CircularProgressIndicator()
                    }
                } else {
                    NetworkImage(
                        modifier = Modifier.fillMaxHeight(),
                        url = scanCode.scanCode.imageUrl, contentDescription = null, placeholder = R.drawable.placeholder_box, contentScale = null, error = R.drawable.placeholder_box,
                    )
                }
            }
        }
    }
}

/**
 * Each style helper copies the ambient text style and overrides colour, size and weight. Body text
 * is 16sp normal weight and is used for header lines and order details.
 */
@Composable
private fun bodyTextStyle() =
    LocalTextStyle.current.copy(color = MaterialTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Normal)

/**
 * Small text at 14sp, used for ticket prices and quantities.
 */
@Composable
private fun smallTextStyle() =
    LocalTextStyle.current.copy(color = MaterialTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Normal)

/**
 * Header text at 20sp semibold, used for artist names and ticket type names.
 */
@Composable
private fun headerTextStyle() =
    LocalTextStyle.current.copy(color = MaterialTheme.colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
