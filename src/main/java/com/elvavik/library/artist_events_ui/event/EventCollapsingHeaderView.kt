/*
 * A collapsing app-bar header for an event screen that shows images, title, artist and RSVP
 * details, plus a ticket call to action and an RSVP button. bindEvent fills the texts and starts
 * two image loads. The background bitmap goes through Palette, which picks a color, darkens it and
 * passes it to the caller's headerColor and to the toolbar scrims. setPrimaryCta maps an
 * EventTicketState onto the shared primary button, logo group and countdown button through
 * showTextCta, showPrimaryLogo or startCountdown. setRsvpCta maps an EventRsvpState onto the RSVP
 * button through applyRsvpButtonState. As its own offset listener, the view keeps totalScrollRange
 * and isTitleShown so the toolbar title switches between the artist name and a blank as the bar
 * collapses. Scroll flags take effect only once the collapsing toolbar is laid out, so they are
 * applied again after layout and whenever scrollingEnabled changes.
 */
package com.elvavik.library.artist_events_ui.event

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.palette.graphics.Palette

import com.elvavik.library.artist_events_ui.event.EventRsvpState.Cleared
import com.elvavik.library.artist_events_ui.event.EventRsvpState.Interested
import com.elvavik.library.artist_events_ui.event.EventRsvpState.NoRsvp
import com.elvavik.library.artist_events_ui.event.EventRsvpState.Reminder
import com.elvavik.library.artist_events_ui.event.EventRsvpState.ViewPurchases
import com.elvavik.library.artist_events_ui.event.EventRsvpState.Went
import com.elvavik.library.artist_events_ui.event.EventTicketState.BuyTickets
import com.elvavik.library.artist_events_ui.event.EventTicketState.Countdown
import com.elvavik.library.artist_events_ui.event.EventTicketState.CustomLabel
import com.elvavik.library.artist_events_ui.event.EventTicketState.FreeAdmission
import com.elvavik.library.artist_events_ui.event.EventTicketState.GetAccessUpsell
import com.elvavik.library.artist_events_ui.event.EventTicketState.GuestList
import com.elvavik.library.artist_events_ui.event.EventTicketState.Hidden
import com.elvavik.library.artist_events_ui.event.EventTicketState.PreSale
import com.elvavik.library.artist_events_ui.event.EventTicketState.SellerLogo
import com.elvavik.library.artist_events_ui.event.EventTicketState.UpgradeApp
import com.elvavik.library.artist_events_ui.event.EventTicketState.WatchLive
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.view.AudioControllerButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton

import com.elvavik.R.color as ColorRes
import com.elvavik.R.drawable as IconRes
import unnamed.ImageLoader
import unnamed.ImageLoader2
import unnamed.Log2
import unnamed.Placeholders
import unnamed.RsvpStatus
import com.elvavik.R.string as StringRes
import unnamed.TicketUtils
import unnamed.ViewUtils
import unnamed.Analytics
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.HeaderBinding

class EventCollapsingHeaderView(context: Context, attrs: AttributeSet?) :
    AppBarLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {
    /**
     * -1 means the range is not yet captured. onOffsetChanged fills it on the first callback and
     * never refreshes it.
     */
    private var totalScrollRange: Int = -1
    /**
     * Starts true, so the first callback at a non-collapsed offset blanks the toolbar title.
     */
    private var isTitleShown: Boolean = true
    private var artistName: String? = null
    private val binding = HeaderBinding.bind(LayoutInflater.from(context), this)
    var scrollingEnabled = true
        set(value) {
            field = value
            // Reapplies the flags right away, but updateScrollFlags does nothing until the
            // collapsing toolbar has been laid out.
            updateScrollFlags()
        }

    init {
        // A listener that returns the insets untouched replaces each toolbar's own
        // onApplyWindowInsets handling, so neither toolbar adjusts itself for the system bars.
        binding.collapsingToolbar.setOnApplyWindowInsetsListener { _, insets -> insets }
        binding.toolbar.setOnApplyWindowInsetsListener { _, insets -> insets }

        addOnOffsetChangedListener(this)
        // checkAppBarBehavior returns whether the parent behavior is an AppBarLayout.Behavior;
        // that result is handed back to ViewUtils.onGlobalLayoutWhile.
        ViewUtils.onGlobalLayoutWhile(this) {
            checkAppBarBehavior()
        }
    }

    /**
     * When a countdown finishes, the button falls back to the watch-live text.
     */
    private fun onCountdownEnded() {
        showDefaultCta()
    }

    /**
     * A null bitmap (a failed load) leaves all colors as they are, and headerColor is never
     * called.
     */
    private fun onBackgroundBitmapLoaded(headerColor: (Int) -> (Unit), bitmap: Bitmap?) {
        bitmap?.let {
            generatePalette(it, headerColor)
        }
    }

    private fun checkAppBarBehavior(): Boolean {
        // The cast throws ClassCastException unless the parent is a CoordinatorLayout; the
        // behavior itself can be null, which yields false.
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            updateScrollFlags()
            return true
        }
        return false
    }

    /**
     * Palette generates asynchronously. The color tried first is the vibrant swatch, then the dark
     * vibrant one, then the headerFallback resource. Blending with opaque black at 0.2 keeps 80%
     * of each channel, so 0xFFFF0000 becomes about 0xFFCC0000 (255 × 0.8 = 204). The scrims and
     * the callback get the darkened color, while headerBackground keeps the undarkened one.
     */
    private fun generatePalette(image: Bitmap, headerColor: (Int) -> (Unit)) {
        Palette.from(image).generate { palette ->
            val defaultColor = palette?.vibrantSwatch?.let {
                it.rgb
            } ?: run {
                palette?.darkVibrantSwatch?.let {
                    it.rgb
                } ?: run {
                    ContextCompat.getColor(context, ColorRes.headerFallback)
                }
            }

            val darkenedColor =
                ColorUtils.blendARGB(defaultColor, 0xff000000.toInt(), 20 / 100f)
            headerColor(darkenedColor)
            binding.collapsingToolbar.setStatusBarScrimColor(darkenedColor)
            binding.collapsingToolbar.setContentScrimColor(darkenedColor)
            binding.headerBackground.setBackgroundColor(defaultColor)
        }
    }

    /**
     * The URL is used as the loader tag even when null; on error the placeholder error image is
     * shown.
     */
    private fun loadArtistImage(artistImageUrl: String?) {
        ImageLoader2.newBuilder(context)
            .setTag(artistImageUrl)
            .enableCenterCrop()
            .setErrorResId(Placeholders.errorImage())
            .into(binding.artistImage)
    }

    /**
     * The same URL is loaded twice. The first load goes into the visible background view with a
     * placeholder. The second decodes an ARGB_8888 bitmap into a callback that feeds the palette
     * step.
     */
    private fun loadBackgroundImage(backgroundUrl: String?, headerColor: (Int) -> (Unit)) {
        ImageLoader.with(context)
            .setTag(backgroundUrl)
            .enableCenterCrop()
            .setPlaceholderResId(IconRes.placeholder)
            .into(binding.backgroundImage)

        ImageLoader2.newBuilder(context)
            .config(Bitmap.Config.ARGB_8888)
            .setTag(backgroundUrl)
            .intoCallback { onBackgroundBitmapLoaded(headerColor, it as Bitmap?) }
    }

    private fun updateScrollFlags() {
        // Until layout has happened this is a no-op, which is why it is retried from the global
        // layout hook.
        if (ViewCompat.isLaidOut(binding.collapsingToolbar)) {
            val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            // Enabled: scroll plus exit-until-collapsed, so the header scrolls away down to its
            // collapsed height. Disabled: no scrolling at all.
            params.scrollFlags = if (scrollingEnabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            // The params are reassigned so the changed flags take effect.
            binding.collapsingToolbar.layoutParams = params
        }
    }

    /**
     * Returns a title only when the collapsed state flips, and null otherwise, so the toolbar is
     * not rewritten on every offset. Example with a range of 300: an offset of -300 gives 0, which
     * means fully collapsed, and returns artistName once. A later offset of -120 gives 180 and
     * returns " " once.
     */
    private fun getTitleForOffset(offset: Int): String? {
        val totalTitleOffset = totalScrollRange + offset
        return if (totalTitleOffset == 0) {
            if (!isTitleShown) {
                isTitleShown = true
                return artistName
            }
            return null
        } else {
            if (isTitleShown) {
                isTitleShown = false
                return " "
            }
            return null
        }
    }

    /**
     * The Disposable from watchArtist goes to the caller, which owns its lifetime.
     */
    fun createAudioController(artistId: Int): Disposable = binding.playButton.watchArtist(artistId, PlaybackManager.getInstance())

    /**
     * The same listener goes on both buttons, so a click works whichever one is visible.
     */
    fun setPrimaryCta(primaryCta: EventTicketState, onClickListener: View.OnClickListener) {
        binding.primaryButton.setOnClickListener(onClickListener)
        binding.countdownButton.setOnClickListener(onClickListener)
        when (primaryCta) {
            is WatchLive -> showDefaultCta()
            is Countdown -> startCountdown(primaryCta.timerEndTime, primaryCta.timerEndTimeOffset)
            is GetAccessUpsell -> showTextCta(
                textRes = StringRes.home_get_access,
                backgroundColor = ColorRes.accessBackground,
                iconRes = IconRes.ticket
            )

            is UpgradeApp -> showTextCta(textRes = StringRes.home_update_app_to_view, backgroundColor = ColorRes.accessBackground)
            is CustomLabel -> showTextCta(textRes = StringRes.home_learn_more, textString = primaryCta.label, textColor = ColorRes.buttonContrast, backgroundColor = ColorRes.labelAccent)
            is FreeAdmission -> showTextCta(textRes = StringRes.home_free_admission, backgroundColor = ColorRes.buttonContrast, textColor = ColorRes.labelAccent)
            is GuestList -> showTextCta(textRes = StringRes.home_on_guest_list)
            is PreSale -> showTextCta(textRes = StringRes.home_pre_sale, backgroundColor = ColorRes.presaleBackground)
            is SellerLogo -> showPrimaryLogo(primaryCta.logoUrl, primaryCta.logoColor, primaryCta.type)
            is BuyTickets -> {
                // With showAsGetAccess set, BuyTickets looks the same as GetAccessUpsell.
                // Otherwise the text depends on whether TicketUtils reports tickets.
                if (primaryCta.showAsGetAccess)
                    showTextCta(textRes = StringRes.home_get_access, backgroundColor = ColorRes.accessBackground, iconRes = IconRes.ticket)
                else
                    showTextCta(textRes =  if (TicketUtils.hasTickets(primaryCta.tickets)) StringRes.home_ticketed else StringRes.home_learn_more)
            }
            is Hidden -> {
                // Hidden only hides the views and leaves any countdown ended listener registered.
                binding.logoGroup.visibility = View.GONE
                binding.countdownButton.visibility = View.GONE
            }
        }
    }

    /**
     * Starts both image loads. headerColor is called later, and only if the background bitmap
     * loads.
     */
    fun bindEvent(
        event: EventStub,
        headerColor: (Int) -> (Unit)
    ) {
        loadArtistImage(event.getMediaImageUrl(true))
        loadBackgroundImage(event.getMediaImageUrl(false, true), headerColor)

        // Title fallback order: the event title, then the livestream string for streaming events,
        // then "venue name - location", then an empty string.
        ViewUtils.setTextOrHide(binding.titleView, event.title ?: run {
            when {
                event.isStreamingEvent -> {
                    context.getString(StringRes.livestream_event_title)
                }
                else -> {
                    event.venueStub?.let {
                        "${it.name} - ${it.location}"
                    } ?: run {
                        ""
                    }
                }
            }
        })

        // Kept so getTitleForOffset can restore it when the bar fully collapses.
        artistName = event.artistName
        binding.artistNameView.text = event.artistName
        binding.artistSubtitle.text = context.getString(StringRes.event_on_event, event.artistName)

        binding.rsvpCountView.text = context.getString(StringRes.rsvp_count, event.rsvpCount)
        // Counts below 10 are hidden; for example, 9 RSVPs shows nothing and 10 shows the count.
        binding.rsvpCountView.visibility = if (event.rsvpCount >= 10) View.VISIBLE else View.GONE

        // The threshold comes from a feature flag with a default of 10. A missing artistStub
        // counts as 0 trackers, which hides the listen button unless the threshold is 0 or less.
        val minTrackerCountForMusicVisibility =
            Analytics.getInstance().getFeatureFlags().getInt("min_tracked_artists_listening", 10)
        binding.listenButton.visibility =
            if ((event.artistStub?.trackerCount ?: 0) < minTrackerCountForMusicVisibility) View.GONE else View.VISIBLE
    }

    fun setRsvpCta(rsvpCta: EventRsvpState, onButtonClicked: () -> Unit) {
        // The button is made visible first; the Went and Cleared branches may hide it again
        // through applyRsvpButtonState.
        binding.rsvpButton.visibility = View.VISIBLE
        when (rsvpCta) {
            is NoRsvp -> showInterestedState()
            is Interested -> showGoingState(RsvpStatus.isKnownStatus(rsvpCta.rsvpStatus))
            is Reminder -> showAttendingState(RsvpStatus.isKnownStatus(rsvpCta.rsvpStatus))
            is Went -> setRsvpButtonVisible(!RsvpStatus.isKnownStatus(rsvpCta.rsvpStatus))
            is Cleared -> setRsvpButtonVisible(false)
            is ViewPurchases -> showRsvpDefaultState()
        }
        // Each call replaces the previous click listener.
        binding.rsvpButton.setOnClickListener { onButtonClicked() }
    }

    fun showTextCta(
        textRes: Int,
        textString: String? = null,
        textColor: Int? = null,
        backgroundColor: Int = ColorRes.ctaBackground,
        iconRes: Int = 0
    ) {
        // Hides the countdown and clears its ended listener, so a countdown that is still running
        // cannot later switch the button to the watch-live text.
        binding.logoGroup.visibility = View.VISIBLE
        binding.countdownButton.visibility = View.GONE
        binding.countdownButton.setCountdownEndedListener(null)
        // A non-null textString takes priority over textRes.
        binding.primaryButton.text = textString ?: context.getString(textRes)
        binding.primaryButton.background.setTint(ContextCompat.getColor(context, backgroundColor))
        // Text color is changed only when one is passed, so a color set by an earlier call (such
        // as for CustomLabel) stays on the button.
        textColor?.let {
            binding.primaryButton.setTextColor(ContextCompat.getColor(context, it))
        }
        // iconRes 0 means no icon and clears any previous one.
        val icon = if(iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
        binding.primaryButton.icon = icon
        binding.primaryButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        binding.logoImage.visibility = View.GONE
        binding.typeIcon.visibility = View.GONE
    }

    /**
     * Unlike showTextCta, this leaves any countdown ended listener registered.
     */
    fun showPrimaryLogo(logoUrl: String, color: String, type: String?) {
        binding.logoGroup.visibility = View.VISIBLE
        binding.countdownButton.visibility = View.GONE
        ImageLoader2.newBuilder(context)
            .setTag(logoUrl)
            .setErrorResId(Placeholders.errorImage())
            .into(binding.logoImage)
        // Color.parseColor throws IllegalArgumentException on an unparseable string; that is only
        // logged, and the previous tint remains.
        try {
            binding.primaryButton.background.setTint(Color.parseColor(color))
        } catch (exception: Exception) {
            Log2.logWarning(TAG, "showPrimaryLogo toColorInt $exception")
        }
        // Only "VIP", "Fan Club" and "Sold Out" set an image. For any other value, or null,
        // typeIcon keeps its previous image but is still made visible below.
        type?.let {
            when (it) {
                "VIP" -> binding.typeIcon.setImageResource(IconRes.vipLogo)
                "Fan Club" -> binding.typeIcon.setImageResource(IconRes.fanClubLogo)
                "Sold Out" -> binding.typeIcon.setImageResource(IconRes.soldOutLogo)
            }
        }
        binding.logoImage.visibility = View.VISIBLE
        binding.typeIcon.visibility = View.VISIBLE
    }

    fun startCountdown(timerEndTime: Long, timerEndTimeOffset: Long) {
        binding.logoGroup.visibility = View.GONE
        binding.countdownButton.visibility = View.VISIBLE
        // The listener is registered before start, so an ended countdown is routed to
        // showDefaultCta.
        binding.countdownButton.setCountdownEndedListener { onCountdownEnded() }
        binding.countdownButton.start(timerEndTime, timerEndTimeOffset)
        binding.countdownButton.setAccentColor(ContextCompat.getColor(context, ColorRes.ctaBackground))
    }

    fun showDefaultCta() {
        showTextCta(textRes = StringRes.tickets_watch_live)
    }

    /**
     * When visible is false, only the visibility changes. Otherwise a null ripple, background
     * tint, icon tint or isChecked leaves that property as it was. iconTint defaults to
     * buttonTone, so callers that omit it get that tint.
     */
    fun applyRsvpButtonState(
        visible: Boolean,
        rsvpActionText: Int,
        iconDrawable: Drawable?,
        rippleColorStateList: Int?,
        backgroundTintColor: Int?,
        textColor: Int,
        iconTint: Int? = ColorRes.buttonTone,
        isChecked: Boolean? = null
    ) {
        binding.rsvpButton.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            binding.rsvpButton.text = context.getString(rsvpActionText)
            binding.rsvpButton.icon = iconDrawable
            rippleColorStateList?.let {
                binding.rsvpButton.rippleColor = ContextCompat.getColorStateList(context, it)
            }
            backgroundTintColor?.let {
                binding.rsvpButton.background.setTint(ContextCompat.getColor(context, it))
            }
            iconTint?.let {
                binding.rsvpButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, iconTint))
            }
            binding.rsvpButton.setTextColor(ContextCompat.getColor(context, textColor))
            isChecked?.let {
                binding.rsvpButton.isChecked = it
            }
        }
    }

    /**
     * The going icon appears only when checked; unchecked, the icon is cleared.
     */
    fun showGoingState(isButtonChecked: Boolean) {
        applyRsvpButtonState(
            visible = true,
            rsvpActionText = StringRes.event_going,
            iconDrawable = if (isButtonChecked) ContextCompat.getDrawable(context, IconRes.goingIcon) else null,
            rippleColorStateList = ColorRes.rippleDefault,
            backgroundTintColor = ColorRes.buttonContrast,
            textColor = ColorRes.buttonTone,
            isChecked = isButtonChecked
        )
    }

    fun showInterestedState() {
        applyRsvpButtonState(
            visible = true,
            rsvpActionText = StringRes.home_interested,
            iconDrawable = ContextCompat.getDrawable(context, IconRes.interestedIcon),
            rippleColorStateList = ColorRes.rippleAlt,
            backgroundTintColor = ColorRes.buttonTone,
            textColor = ColorRes.buttonContrast,
            iconTint = ColorRes.buttonContrast,
            isChecked = null
        )
    }

    fun showRsvpDefaultState() {
        applyRsvpButtonState(
            visible = true,
            rsvpActionText = StringRes.rsvp_ical_download_button_label,
            iconDrawable = ContextCompat.getDrawable(context, IconRes.rsvpDefaultIcon),
            rippleColorStateList = ColorRes.rippleDefault,
            backgroundTintColor = ColorRes.buttonContrast,
            textColor = ColorRes.buttonTone,
            isChecked = null
        )
    }

    /**
     * Checked shows home_attending with the attending icon; unchecked shows event_going with no
     * icon.
     */
    fun showAttendingState(isButtonChecked: Boolean) {
        applyRsvpButtonState(
            visible = true,
            rsvpActionText = if (isButtonChecked) StringRes.home_attending else StringRes.event_going,
            iconDrawable = if (isButtonChecked) ContextCompat.getDrawable(context, IconRes.attendingIcon) else null,
            rippleColorStateList = ColorRes.rippleDefault,
            backgroundTintColor = ColorRes.buttonContrast,
            textColor = ColorRes.buttonTone,
            isChecked = isButtonChecked
        )
    }

    /**
     * Positional arguments: home_rsvp text, no icon, rippleAlt ripple, buttonTone background,
     * buttonContrast text, the default iconTint, and isChecked left unchanged.
     */
    fun setRsvpButtonVisible(shouldShowButton: Boolean) {
        applyRsvpButtonState(
            shouldShowButton,
            StringRes.home_rsvp,
            null,
            ColorRes.rippleAlt,
            ColorRes.buttonTone,
            ColorRes.buttonContrast
        )
    }

    /**
     * AppBarLayout reports 0 when expanded and down to minus the total scroll range when
     * collapsed, which is why adding the two gives 0 at full collapse.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        if (totalScrollRange == -1) {
            totalScrollRange = appBarLayout.totalScrollRange
        }
        getTitleForOffset(offset)?.let { title ->
            binding.toolbar.title = title
        }
    }

    fun setOnArtistImageClicked(onImageClicked: () -> Unit) {
        binding.artistImageButton.setOnClickListener { onImageClicked() }
        binding.backgroundImage.setOnClickListener { onImageClicked() }
    }

    /**
     * The listen button just clicks playButton, so both buttons share one path. If active,
     * playback pauses; if paused, it resumes; otherwise performListen starts a preview.
     */
    fun setPlayButtonClickListener(performListen: () -> Unit) {
        binding.listenButton.setOnClickListener { clickPlayButton() }
        binding.playButton.setOnClickListener(AudioControllerButton.ClickListener { button ->
            when {
                button.isActive -> {
                    PlaybackManager.getInstance().transportControls.pause()
                }
                button.isPaused -> {
                    PlaybackManager.getInstance().transportControls.resume()
                }
                else -> {
                    Log2.logWarning(TAG, "play preview button clicked")
                    performListen()
                }
            }
        })
    }

    private fun clickPlayButton() {
        binding.playButton.performClick()
    }

    companion object {
        private val TAG = EventCollapsingHeaderView::class.java.simpleName
    }
}
