/*
 * A card view that shows one event's title, lineup, venue, date, artwork and a vendor banner, and
 * opens a detail dialog when the background image is tapped. Data enters through setTicketDetails,
 * which takes an event and a vendor, or through setCheckoutTicketDetails, which takes checkout
 * info plus a banner color and logo. Both build display strings and then pass them to setBanner
 * and to the private setTicketDetails overload, which fills the child views. Those child views are
 * bound in init, so the setters must only be called on a fully constructed instance.
 */
package com.elvavik.library.ticketing.ticketmaster.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.elvavik.library.core.model.checkout.CheckoutEventInformation
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.databinding.TicketingRWidgetTicketInfoViewBinding
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmNote
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation

import java.util.Locale

import coil.load
import coil.size.Scale
import unnamed.AndroidUiUtils



import unnamed.DateFormatter

class TicketInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = TicketInfoView::class.java.simpleName
    }

    /**
     * Child views of the inflated layout, with no initializers. Init assigns each of them from the
     * binding and then again by id lookup, so both ways must find views of these types.
     */
    private var mRoot: View?
    private var mBackgroundImageView: ImageView
    private var mImageView: ImageView
    private var mTitle: TextView
    private var mLineup: TextView
    private var mLocation: TextView
    private var mDate: TextView
    private var mBannerBackground: View
    private var mVendorLogo: ImageView

    /**
     * Inflating with this as the parent attaches the layout's children to this view. The property
     * is declared above init, so it is ready when init reads it.
     */
    private val binding = TicketingRWidgetTicketInfoViewBinding.inflate(LayoutInflater.from(context), this)

    fun setTicketDetails(
        event: TmEventInformation,
        vendor: TmVendorInformation,
        bitArtistName: String,
        mapIntent: Intent?
    ) {
        val venue = event.venueInfo
        val title = event.title
        val datetime = event.datetime
        // For example, venue name "Arena" and formattedLocation "Oslo, NO" give "Arena - Oslo,
        // NO". With no venue the result is an empty string.
        val location = if (venue != null) venue.name + " - " + venue.formattedLocation else ""
        val imageUrl = event.imageUrl
        val formattedDate = DateFormatter.formatDateString(datetime, "MMM dd - h:mm a", "MMM dd", null, Locale.getDefault())
        val lineup = extractLineupIfNecessary(event, bitArtistName)
        var startTime = formattedDate
        val notes: List<TmNote>? = if (event.venueInfo != null) event.venueInfo.notes else null
        // The code treats a null from the formatter as "no date" and shows the TBA string instead.
        // The dialog below still receives formattedDate, so it can get null.
        if (startTime == null) {
            startTime = resources.getString(R.string.start_time_tba)
        }
        setTicketDetails(title, location, startTime, imageUrl, lineup, mapIntent)
        setBanner(vendor.bannerColor, vendor.logo)
        // The listener captures this event's fields, and each call replaces the previous listener.
        binding.wtivBackgroundImage.setOnClickListener { v -> showDialog(
            event.bannerImageUrl,
            title,
            formattedDate,
            location,
            event.artists,
            event.description,
            notes)
        }
    }

    private fun setTicketDetails(
        title: String?, location: String?, date: String?,
        imageUrl: String?, lineup: String?, mapIntent: Intent?
    ) {
        // The lineup is dropped when it is null, empty, or identical to the title. For example,
        // title "Band A" with lineup "Band A" shows no lineup line.
        val realLineup = if (!lineup.isNullOrEmpty() && title != lineup) lineup else null

        AndroidUiUtils.setTextOrHide(mTitle, title)
        AndroidUiUtils.setTextOrHide(mLocation, location)
        AndroidUiUtils.setTextOrHide(mDate, date)
        AndroidUiUtils.setTextOrHide(mLineup, realLineup)

        // Both image views load the same URL. The foreground uses a transparent placeholder, while
        // the background crossfades in.
        mImageView.load(imageUrl) {
            placeholder(R.drawable.transparent_box)
            scale(Scale.FIT)
        }
        mBackgroundImageView.load(imageUrl) {
            crossfade(true)
            scale(Scale.FIT)
        }
    }

    /**
     * Builds a comma separated lineup with the given artist placed right after the first one,
     * or returns null when the event title already names that artist.
     */
    private fun extractLineupIfNecessary(
        event: TmEventInformation,
        bitArtistName: String
    ): String? {
        // A null title becomes an empty string, which only contains an empty artist name. So an
        // empty bitArtistName always yields null here.
        val title = event.title ?: ""
        val titleLowerCase = title.lowercase(Locale.getDefault())
        val bitArtistNameLowerCase = bitArtistName.lowercase(Locale.getDefault())

        return if (titleLowerCase.contains(bitArtistNameLowerCase)) {
            null
        } else {
            val stringBuilder = StringBuilder()

            // With null artists the result is an empty string rather than null, and the private
            // setter then hides it through its isNullOrEmpty check.
            if (event.artists != null) {
                var bitArtistInserted = false
                event.artists.forEachIndexed { index, element ->
                    if (index == 0) {
                        stringBuilder.append(element)

                        // The contains check is case-sensitive but the equals check ignores case.
                        // For example, artists ["A", "B", "X"] with name "X" give "A, X". The
                        // later "X" is then skipped at the else branch, so the result is "A, X,
                        // B". If the first artist is already "X", nothing is inserted and nothing
                        // is skipped later, so ["X", "B"] gives "X, B".
                        if (!bitArtistInserted && event.artists.contains(bitArtistName) && !element.equals(bitArtistName, ignoreCase = true)) {
                            bitArtistInserted = true
                            stringBuilder.append(", ")
                            stringBuilder.append(bitArtistName)
                        }
                    } else {
                        // Later elements are dropped only once the artist has been moved up front
                        // and the element matches it, so no artist appears twice.
                        if (!bitArtistInserted || !element.equals(bitArtistName, ignoreCase = true)) {
                            stringBuilder.append(", ")
                            stringBuilder.append(element)
                        }
                    }
                }
            }

            stringBuilder.toString()
        }
    }

    private fun setBanner(colorHex: String?, logoUrl: String?) {
        // A null or unparseable value such as "zzz" makes parseColor throw. Catching Throwable
        // covers both cases and falls back to the ticketmaster_blue color.
        try {
            mBannerBackground.setBackgroundColor(Color.parseColor(colorHex))
        } catch (t: Throwable) {
            mBannerBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.ticketmaster_blue))
        }

        mVendorLogo.load(logoUrl) {
            placeholder(R.drawable.ticketmaster_verified)
        }
    }

    private fun showDialog(
        imageUrl: String?,
        title: String?,
        startTime: String?,
        location: String,
        lineup: List<String>?,
        generalInfo: String?,
        notes: List<TmNote>?
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setView(LayoutInflater.from(context).inflate(R.layout.dialog_ticket_info_view, null))
        builder.setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
        // show() creates the dialog and installs the custom view. The id lookups below only
        // succeed after that, and the !! asserts that the layout contains each id.
        val dialog: Dialog = builder.show()

        val imageView = dialog.findViewById<ImageView>(R.id.dtiv_image)!!
        val titleView = dialog.findViewById<TextView>(R.id.dtiv_title)!!
        val dateView = dialog.findViewById<TextView>(R.id.dtiv_date)!!
        val locationView = dialog.findViewById<TextView>(R.id.dtiv_location)!!
        val lineupView = dialog.findViewById<TextView>(R.id.dtiv_lineup)!!

        val webInfoView = dialog.findViewById<TextView>(R.id.dtiv_web_info)!!
        val generalInfoView = dialog.findViewById<TextView>(R.id.dtiv_event_general_info)!!

        // FILL here, unlike the FIT used on the card.
        imageView.load(imageUrl) {
            placeholder(R.drawable.transparent_box)
            scale(Scale.FILL)
        }

        titleView.text = title
        dateView.text = startTime
        locationView.text = location

        // Only null hides the general info. An empty string is still shown, as blank text.
        if (generalInfo == null) {
            generalInfoView.visibility = View.GONE
        } else {
            generalInfoView.text = generalInfo
        }

        if (notes.isNullOrEmpty()) {
            webInfoView.visibility = View.GONE
        } else {
            // This local builder shadows the dialog builder. Notes ("Parking", "Lot B") and
            // ("Bags", "None") become "Parking\nLot B\n\nBags\nNone", with each title in bold.
            val builder = SpannableStringBuilder()
            notes.forEach {
                if (builder.isNotEmpty()) {
                    builder.append("\n\n")
                }
                // Arguments are evaluated left to right, so the start is the length before the
                // title is appended and the end is the length after it, which spans exactly the
                // title.
                builder.setSpan(StyleSpan(Typeface.BOLD), builder.length, builder.append(it.title).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("\n").append(it.details)
            }
            // SpannedString stores a fixed copy of the styled text.
            webInfoView.text = SpannedString(builder)
        }

        // With strings "Featuring", "," and "and", ["A", "B", "C"] gives "Featuring A, B, and C".
        // ["A", "B"] gives "Featuring A, and B", and an empty list gives "Featuring ". A null
        // lineup leaves the layout's own text in place.
        val lineupStringBuilder = StringBuilder(context.getString(R.string.featuring)).append(" ")
        val comma = context.getString(R.string.comma)
        val and = context.getString(R.string.and)

        if (lineup != null) {
            for (i in 0 until lineup.size) {
                if (i != 0) {
                    lineupStringBuilder.append(comma).append(" ")
                }
                if (i > 0 && i == lineup.size - 1) {
                    lineupStringBuilder.append(and).append(" ")
                }
                lineupStringBuilder.append(lineup[i])
            }
            lineupView.text = lineupStringBuilder.toString()
        }

        // This is set after show(), so tapping outside dismisses the dialog just as the OK button
        // does.
        dialog.setCanceledOnTouchOutside(true)
    }

    fun setCheckoutTicketDetails(info: CheckoutEventInformation, colorHex: String?, logo: String?) {
        val lineup = info.artists?.joinToString(", ")
        // The location is joined from name, city and region, with country used only when region is
        // null. For example, "Arena", "Oslo", no region and "Norway" give "Arena, Oslo, Norway".
        // If all are null the result is an empty string.
        val location = StringBuilder()
        if (info.venueInfo?.name != null) {
            location.append(info.venueInfo?.name)
        }
        if (info.venueInfo?.city != null) {
            if (location.isNotEmpty()) {
                location.append(", ")
            }
            location.append(info.venueInfo!!.city)
        }
        if (info.venueInfo?.region != null) {
            if (location.isNotEmpty()) {
                location.append(", ")
            }
            location.append(info.venueInfo!!.region)
        } else if (info.venueInfo?.country != null) {
            if (location.isNotEmpty()) {
                location.append(", ")
            }
            location.append(info.venueInfo?.country)
        }
        // Unlike the event path, a null date here is passed on as is, with no TBA fallback.
        val formattedDate = DateFormatter.formatDateString(info.datetime, "MMM dd - h:mm a", "MMM dd", null, Locale.getDefault())
        setBanner(colorHex, logo)
        // No map intent is passed on this path, and no tap listener is set here.
        setTicketDetails(info.title, location.toString(), formattedDate, info.imageUrl, lineup, null)
    }

    init {
        mBackgroundImageView = binding.wtivBackgroundImage
        mImageView = binding.wtivImage
        mTitle = binding.wtivTitleText
        mLineup = binding.wtivLineup
        mLocation = binding.wtivLocationText
        mDate = binding.wtivDateText
        mRoot = binding.root
        mBannerBackground = binding.wtivVendorBannerBackground
        mVendorLogo = binding.wtivVendorIcon

        // Each id lookup replaces the binding reference. requireViewById throws if the id is
        // missing from the inflated layout.
        mBackgroundImageView = requireViewById(R.id.wtiv_background_image)
        mImageView = requireViewById(R.id.wtiv_image)
        mTitle = requireViewById(R.id.wtiv_title_text)
        mLineup = requireViewById(R.id.wtiv_lineup)
        mLocation = requireViewById(R.id.wtiv_location_text)
        mDate = requireViewById(R.id.wtiv_date_text)
        // findViewById may return null, which the nullable mRoot allows.
        mRoot = findViewById(R.id.wtiv_root)
        mBannerBackground = requireViewById(R.id.wtiv_vendor_banner_background)
        mVendorLogo = requireViewById(R.id.wtiv_vendor_icon)

        // Elevation comes from a dimension resource, so it scales with screen density.
        elevation = resources.getDimension(R.dimen.list_item_elevation)
    }
}
