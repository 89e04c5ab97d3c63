/*
 * Builds the checkout event banner in Compose: a strip in the vendor's color holding its logo,
 * above the event image with the event's text and a thumbnail laid over it. The first overload
 * turns the event and vendor models into display strings and a color, then hands them to the
 * second overload, which only lays out plain values. That overload shows each text line only when
 * its string is non-null. A preview renders one sample event.
 */
package com.elvavik.library.ticketing.third_party.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.compose.ThemeColors
import com.elvavik.library.core.compose.overlay
import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.core.model.checkout.CheckoutVendorEventInfoVenue
import com.elvavik.library.core.model.checkout.CheckoutVendorInformation
import androidx.compose.ui.platform.LocalContext
import com.elvavik.library.ticketing.R
import unnamed.NetworkImage
import unnamed.BlurTransformation
import unnamed.DateFormatter

@Composable
fun CheckoutEventBanner(
    event: CheckoutEventInformation,
    vendor: CheckoutVendorInformation
) {
    // Null for a null or empty artist list, otherwise the names joined by ", "; for example ["A",
    // "B"] gives "A, B".
    val artistsRaw = event.artists.formatLineup()
    // Joins the venue parts that are present with ", ". Region takes priority over country, so
    // country appears only when region is null. With no venueInfo the result is an empty string
    // rather than null, so the subtitle Text still renders, empty.
    val venueDisplayText = buildString {
        if (event.venueInfo?.name != null) {
            append(event.venueInfo?.name)
        }

        if (event.venueInfo?.city != null) {
            // The separator goes in only after earlier text, so a missing name or city leaves no
            // leading comma.
            if (isNotEmpty()) {
                append(", ")
            }

            append(event.venueInfo!!.city)
        }

        if (event.venueInfo?.region != null) {
            if (isNotEmpty()) {
                append(", ")
            }

            append(event.venueInfo!!.region)
        } else if (event.venueInfo?.country != null) {
            if (isNotEmpty()) {
                append(", ")
            }

            append(event.venueInfo?.country)
        }
    }

    val dateDisplayText = DateFormatter.format(event.datetime, "MMM dd - h:mm a", "MMM dd")

    // An unparsable banner color falls back to the theme default
    val bannerColor = remember(vendor.bannerColor) {
        // Keyed on the color string, so parsing runs again only when that string changes, not on
        // every recomposition. A six-digit "#RRGGBB" value such as "#E74718" parses to a fully
        // opaque color.
        try {
            Color(android.graphics.Color.parseColor(vendor.bannerColor))
        } catch (e: Exception) {
            null
        }
    }

    // A null color from a failed parse is replaced with ThemeColors.defaultBanner here, so the
    // layout overload always gets a Color.
    CheckoutEventBanner(event.imageUrl, event.title, artistsRaw, venueDisplayText, dateDisplayText, bannerColor ?: ThemeColors.defaultBanner, vendor.logo)
}

/**
 * Takes ready-made strings so the layout can be driven without the checkout models. Any text
 * argument may be null, and its line is then left out.
 */
@Composable
fun CheckoutEventBanner(
    backgroundImageUrl: String?,
    title: String?,
    lineup: String?,
    subtitle: String?,
    date: String?,
    vendorColor: Color,
    vendorIconUrl: String?
) {
    // The lineup takes the title's place when there is no title, and is then not shown twice
    val finalTitle: String? = title ?: lineup
    // The check compares strings by equality. With title null and lineup "A, B", finalTitle is "A,
    // B" and finalLineup is null. A lineup whose text equals a non-null title is dropped in the
    // same way.
    val finalLineup: String? = if (finalTitle == lineup) null else lineup
    Column {
        // The vendor strip is a fixed 32dp high and filled with the vendor color, with the logo
        // centered at 20dp high.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(vendorColor),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same bundled badge drawable is the placeholder and the error image, so a null or
            // failing logo URL still shows a badge.
            NetworkImage(
                modifier = Modifier.height(20.dp),
                url = vendorIconUrl,
                contentDescription = null,
                placeholder = R.drawable.channel_badge_elvavik_plus,
                error = R.drawable.channel_badge_elvavik_plus,
                contentScale = ContentScale.Fit
            )
        }

        // IntrinsicSize.Min sizes the Box from its children's minimum intrinsic height. This gives
        // the text column's fillMaxHeight a bounded height to fill.
        Box(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            // Uses the same URL as the thumbnail, cropped to full width behind the text row. It is
            // given a BlurTransformation built from the current Context.
            NetworkImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.imageBackground),
                url = backgroundImageUrl,
                contentDescription = null,
                placeholder = R.drawable.default_image_placeholder,
                contentScale = ContentScale.Crop,
                error = R.drawable.default_image_placeholder,
                transformation = BlurTransformation(LocalContext.current, 25f, 4)
            )

            // The row is declared after the image, so the Box draws it on top. The overlay
            // background sits under the textOnOverlay-colored lines.
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colors.overlay)
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left after the 88dp thumbnail and
                // its 8dp start padding. SpaceBetween spreads the lines over a height of at least
                // 32dp.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 32.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    if (finalTitle != null) {
                        Text(
                            text = finalTitle,
                            color = ThemeColors.textOnOverlay,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    if (finalLineup != null) {
                        Text(
                            text = finalLineup,
                            color = ThemeColors.textOnOverlay,
                            fontSize = 13.sp,
                        )
                    }

                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            color = ThemeColors.textOnOverlay,
                            fontSize = 12.sp,
                        )
                    }

                    if (date != null) {
                        Text(
                            text = date,
                            color = ThemeColors.textOnOverlay,
                            fontSize = 12.sp,
                        )
                    }
                }

                // The thumbnail is fixed at 88 by 64 dp and cropped to fill that size. It shows
                // the same image as the background.
                NetworkImage(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(
                            width = 88.dp,
                            height = 64.dp
                        ),
                    url = backgroundImageUrl,
                    contentDescription = null,
                    placeholder = R.drawable.default_image_placeholder,
                    contentScale = ContentScale.Crop,
                    error = R.drawable.default_image_placeholder,
                )
            }
        }
    }
}


/**
 * Only the preview tooling calls this, hence the suppression.
 */
@Suppress("unused")
@Preview
@Composable
private fun Preview_CheckoutEventBanner() {
    AppTheme {
        Column(Modifier.background(ThemeColors.imageBackground)) {
            // In this sample the region "VC" is set and the country is null, so the subtitle reads
            // "Venue Name, Venue City, VC". Because the title is present, "Artist Line Up" appears
            // as its own line.
            CheckoutEventBanner(
                event = CheckoutEventInformation(
                    id = "1234",
                    title = "Event Title",
                    description = null,
                    artists = listOf("Artist Line Up"),
                    imageUrl = "https://images.example/event.jpg",
                    venueInfo = CheckoutVendorEventInfoVenue(
                        name = "Venue Name",
                        address = null,
                        city = "Venue City",
                        region = "VC",
                        country = null,
                        seatingMapUrl = null
                    ),
                    datetime = "2026-05-17T12:00:00",
                    tickets = null,
                    sections = null
                ),
                vendor = CheckoutVendorInformation(
                    name = "",
                    _bannerColor = "#E74718",
                    logo = "https://images.example/vendor-logo.png",
                    paymentSystem = "braintree",
                    termsHtml = null,
                    _recordPurchase = null,
                    braintreePaymentSystem = null
                )
            )
        }
    }
}

/**
 * The artists joined with commas, or null when there are none.
 */
private fun List<String>?.formatLineup(): String? = this?.takeIf { it.isNotEmpty() }?.joinToString(", ")
