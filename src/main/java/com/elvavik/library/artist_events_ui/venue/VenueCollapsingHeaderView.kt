/*
 * Renders a collapsing venue header inside a CoordinatorLayout: a venue image or static map, a
 * blurred background, the name with an optional verified badge, the location, an upcoming-event
 * count and a track button. bindVenue starts two image loads, and one of them feeds a Palette
 * whose colour tints the scrims and is reported through headerColor. The offset listener swaps the
 * toolbar title between the venue name and a blank when the bar reaches or leaves full collapse.
 * Scroll flags and minimum height are set only once layout exists, through pre-draw and
 * global-layout hooks.
 */
package com.elvavik.library.artist_events_ui.venue

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.palette.graphics.Palette
import com.elvavik.library.core.model.venue.VenueDetail
import com.elvavik.library.core.model.venue.VenueInfo
import com.google.android.material.appbar.AppBarLayout

import com.elvavik.R.color as Colors
import com.elvavik.R
import com.elvavik.R.string as Strings
import unnamed.CollapsingHeaderBinding
import unnamed.ImageLoader
import unnamed.StaticMapUtil
import unnamed.ViewUtils

class VenueCollapsingHeaderView(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Inflated with this view as parent, so the header's children sit directly inside the
     * AppBarLayout.
     */
    private val binding = CollapsingHeaderBinding.inflate(LayoutInflater.from(context), this)

    private var venueName: String? = null

    /**
     * Starts true, so the first offset callback made while the bar is not collapsed blanks the
     * toolbar title.
     */
    private var isTitleShown = true
    private var scrollingEnabled = true

    init {
        observeLayoutHeight()
        addOnOffsetChangedListener(this)
        setBackgroundColor(ContextCompat.getColor(context, Colors.backgroundColor))
        // checkScrollBehavior returns false until the parent CoordinatorLayout has given this view
        // an AppBarLayout.Behavior.
        ViewUtils.onPreDrawWhile(this, ::checkScrollBehavior)
    }

    /**
     * Loads the same URL twice: once for display in rightImage, and once as an ARGB_8888 bitmap
     * that bypasses the memory cache and goes only to palette extraction.
     */
    private fun loadBackground(backgroundUrl: String?, headerColor: ((Int) -> (Unit))) {
        ImageLoader.with(context)
            .setTag(backgroundUrl)
            .enableCenterCrop()
            .disableFade()
            .setPlaceholderResId(R.drawable.default_image_placeholder)
            .into(binding.rightImage)

        ImageLoader.with(context)
            .disableMemoryCache()
            .config(Bitmap.Config.ARGB_8888)
            .setTag(backgroundUrl)
            .intoCallback { bitmap: Bitmap? -> onBitmapLoaded(bitmap, headerColor) }
    }

    private fun onBitmapLoaded(bitmap: Bitmap?, headerColor: ((Int) -> (Unit))) {
        bitmap?.let { applyPalette(it, headerColor) }
    }

    private fun applyPalette(image: Bitmap, headerColor: ((Int) -> (Unit))) {
        // Generation runs asynchronously, so the header colours change some time after the image
        // appears.
        Palette.from(image).generate { palette: Palette? ->
            applyPaletteColors(this, headerColor, palette)
        }
    }

    fun loadVenueImage(venueImageUrl: String?) {
        ImageLoader.with(context)
            .setTag(venueImageUrl)
            .enableCenterCrop()
            .setErrorResId(R.drawable.venue_placeholder)
            .setPlaceholderResId(R.drawable.venue_placeholder)
            .into(binding.leftImage)
    }

    /**
     * Order of preference: nothing without venue info, then the venue's own media image, then a
     * static map sized to the laid-out image view, then one sized to its max dimensions, and
     * otherwise null. isThumbnail and isBlurred affect only the media image case.
     */
    fun getVenueImageUrl(
        venueInfo: VenueInfo?,
        isThumbnail: Boolean,
        isBlurred: Boolean = false
    ): String? {
        val venueImage = binding.leftImage

        return when {
            venueInfo == null -> null
            venueInfo.mediaId > 0 -> venueInfo.getMediaImageUrl(isThumbnail, isBlurred)
            // Before layout, width and height are 0, so this branch is skipped and the max
            // dimensions are tried instead.
            venueImage.height > 0 && venueImage.width > 0 -> StaticMapUtil.fetchStaticMapUrl(
                venueInfo.latitude,
                venueInfo.longitude,
                venueImage.width,
                venueImage.height,
                18,
                true
            )
            venueImage.maxWidth > 0 && venueImage.maxHeight > 0 -> StaticMapUtil.fetchStaticMapUrl(
                venueInfo.latitude,
                venueInfo.longitude,
                venueImage.maxWidth,
                venueImage.maxHeight,
                18,
                true
            )
            else -> null
        }
    }

    fun bindVenue(
        venue: VenueDetail,
        upcomingEventCount: Int,
        onCtaButton: (() -> (Unit)),
        headerColor: ((Int) -> (Unit))
    ) {
        // New text can change the content height, so the minimum-height sync is registered again
        // for the next layout pass.
        observeLayoutHeight()
        loadVenueImage(getVenueImageUrl(venue, true))
        loadBackground(getVenueImageUrl(venue, false, true), headerColor)
        venueName = venue.name
        binding.countText.text = venue.name

        val name = venueName
        if (venue.isManaged == true && name != null) {
            val textSize = binding.countText.textSize.toInt()
            val image: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_verified)!!
            // The badge is sized square to the text size in pixels, so it matches the line height
            // of the name.
            image.setBounds(0, 0, textSize, textSize)

            // The badge replaces the second of the two trailing spaces
            val text = SpannableString("$name  ")
            val imageSpan = ImageSpan(image)
            // For the name Arena (length 5), the text is 7 characters and the span covers [6, 7).
            text.setSpan(imageSpan, name.length + 1, name.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.countText.text = text
        }

        binding.titleText.text = venue.location

        if (upcomingEventCount > 0) {
            binding.subtitleText.text = context.getString(Strings.upcomingEventsCount, upcomingEventCount)
        } else {
            // The subtitle is cleared so that a count from an earlier bind does not stay visible.
            binding.subtitleText.text = ""
        }

        // The venue may come after its tracked state (setIsTracked), which the label keeps.
        binding.actionButton.text = context.getString(if (binding.actionButton.isSelected) Strings.tracking else Strings.track)

        // Each bind replaces the previous listener, so only the latest onCtaButton runs.
        binding.actionButton.setOnClickListener {
            onCtaButton()
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        getTitleForOffset(offset)?.let { binding.toolbar.title = it }
    }

    // Returns a new toolbar title only when the collapsed state changes, otherwise null
    private fun getTitleForOffset(offset: Int): String? {
        // Offset is 0 when the bar is fully expanded and -totalScrollRange when it is fully
        // collapsed. With a range of 300, offset -300 gives 0 (collapsed) and -120 gives 180 (not
        // collapsed).
        val value = totalScrollRange + offset
        return when {
            (value == 0) -> {
                return if (!isTitleShown) {
                    isTitleShown = true
                    // If no venue is bound yet, this returns null, which leaves the title
                    // unchanged but still marks it as shown.
                    venueName
                } else {
                    null
                }
            }
            isTitleShown -> {
                isTitleShown = false
                return " "
            }
            else -> {
                null
            }
        }
    }

    private fun checkScrollBehavior(): Boolean {
        // This cast requires the view to be a direct child of a CoordinatorLayout.
        val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
        if (layoutParams.behavior !is AppBarLayout.Behavior) {
            return false
        }
        updateToolbarScrollFlags()

        return true
    }

    private fun updateToolbarScrollFlags() {
        // Before the toolbar is laid out the flags stay as they are; the pre-draw hook retries
        // later.
        if (ViewCompat.isLaidOut(binding.collapsingToolbar)) {
            val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = if (scrollingEnabled) {
                // Exit-until-collapsed stops scrolling at the toolbar's minimum height, which
                // applyMinimumHeight sets to the content height, so the content stays visible.
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            } else {
                0
            }
            // Assigning the params back is what makes the new flags take effect.
            binding.collapsingToolbar.layoutParams = params
        }
    }

    private fun observeLayoutHeight() {
        ViewUtils.onNextGlobalLayout(binding.contentLayout) { applyMinimumHeight(this) }
    }

    /**
     * Turning scrolling off sets the flags to 0, which keeps the header from scrolling with the
     * content.
     */
    private fun setScrollingEnabled(value: Boolean) {
        scrollingEnabled = value
        updateToolbarScrollFlags()
    }

    /**
     * isSelected is also read by bindVenue, so this state survives a later rebind.
     */
    fun setIsTracked(isTracked: Boolean) {
        if (isTracked) {
            binding.actionButton.text = context.getString(Strings.tracking)
            binding.actionButton.icon = ContextCompat.getDrawable(context, R.drawable.ic_tracked)
        } else {
            binding.actionButton.text = context.getString(Strings.track)
            binding.actionButton.icon = null
        }
        binding.actionButton.isSelected = isTracked
    }

    companion object {
        val TAG: String = "VenueCollapsingHeaderView"

        private fun applyMinimumHeight(view: VenueCollapsingHeaderView) {
            val contentHeight = view.binding.contentLayout.measuredHeight
            ViewUtils.setMinHeight(view.binding.collapsingToolbar, contentHeight)
        }

        private fun applyPaletteColors(
            view: VenueCollapsingHeaderView,
            headerColor: (Int) -> Unit,
            palette: Palette?
        ) {

            // Preference order: vibrant swatch, then dark vibrant swatch, then the app's fallback
            // colour. A null palette falls through to the fallback.
            val extractedColor: Int = palette?.vibrantSwatch?.rgb
                ?: palette?.darkVibrantSwatch?.rgb
                ?: ContextCompat.getColor(view.context, Colors.fallbackColor)

            // The colour is moved 20% toward black. For example, white 0xFFFFFFFF becomes
            // 0xFFCCCCCC. The scrims and the callback get this darker shade, while the content
            // background keeps the raw colour.
            val blended = ColorUtils.blendARGB(extractedColor, Color.BLACK, 0.2f)
            headerColor(blended)
            view.binding.collapsingToolbar.setStatusBarScrimColor(blended)
            view.binding.collapsingToolbar.setContentScrimColor(blended)
            view.binding.contentLayout.setBackgroundColor(extractedColor)
        }
    }
}
