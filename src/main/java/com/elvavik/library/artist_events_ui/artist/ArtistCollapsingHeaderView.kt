/*
 * A collapsing app bar header for an artist screen that shows the artist's name, images, tracker
 * count and upcoming event count, plus follow and play controls. The background image is loaded a
 * second time as a bitmap so a Palette can derive an accent color, which tints the header, the
 * toolbar scrims and a caller-supplied callback. Scroll flags can only be applied once the
 * collapsing toolbar is laid out, so init re-applies them on global layout until a
 * CoordinatorLayout AppBarLayout.Behavior is present. The view listens to its own offset changes
 * so the artist name shows as the toolbar title only while fully collapsed.
 */
package com.elvavik.library.artist_events_ui.artist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.palette.graphics.Palette
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistInfo
import com.elvavik.library.core.view.AudioControllerButton
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxjava3.disposables.Disposable
import java.text.NumberFormat
import unnamed.Analytics
import unnamed.ArtistCollapsingHeaderBinding
import com.elvavik.R.color as ColorResources
import com.elvavik.R.drawable as IconRes
import unnamed.ImageLoader
import unnamed.Log2
import unnamed.Placeholders
import com.elvavik.R.string as StringResources
import unnamed.ViewUtils

class ArtistCollapsingHeaderView(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {
    companion object {
        private val TAG = ArtistCollapsingHeaderView::class.java.simpleName

        /**
         * The accent is the vibrant swatch, then the dark vibrant swatch, then the fallback color
         * resource; a null palette goes straight to the fallback. The darker color blends 20%
         * toward black, e.g. accent 0xFF64C8FF gives 0xFF50A0CC. That darker color goes to the
         * callback and both scrims, while headerContent gets the unblended accent.
         */
        private fun applyPalette(owner: ArtistCollapsingHeaderView, headerColor: (Int) -> Unit, palette: Palette?) {
            val accentColor = palette?.vibrantSwatch?.rgb ?: palette?.darkVibrantSwatch?.rgb ?: ContextCompat.getColor(owner.context, ColorResources.fallbackColor)
            val statusBarColor = ColorUtils.blendARGB(accentColor, Color.BLACK, 0.2f)
            headerColor(statusBarColor)

            owner.binding.collapsingToolbar.setStatusBarScrimColor(statusBarColor)
            owner.binding.collapsingToolbar.setContentScrimColor(statusBarColor)
            owner.binding.headerContent.setBackgroundColor(accentColor)
        }

        /**
         * A null bitmap, as from a failed load, leaves every color unchanged and never invokes the
         * callback.
         */
        private fun applyBitmapHeader(owner: ArtistCollapsingHeaderView, headerColor: (Int) -> Unit, bitmap: Bitmap?) {
            if (bitmap != null) {
                owner.generatePalette(bitmap, headerColor)
            }
        }

        /**
         * The checks run in order: active pauses playback, paused resumes it, and only an idle
         * button starts a new preview through the caller's action.
         */
        private fun onPreviewButtonClicked(jd: () -> Unit, button: AudioControllerButton) {
            if (button.isActive) {
                PlaybackManager.getInstance().getTransportControls().pause()
            } else if (button.isPaused) {
                PlaybackManager.getInstance().getTransportControls().resume()
            } else {
                Log2.logDebug(TAG, "play preview button clicked")
                jd()
            }
        }

        private fun isBehaviorAttached(header: ArtistCollapsingHeaderView): Boolean {
            return header.hasAppBarBehavior()
        }

        /**
         * With SCROLL_FLAG_EXIT_UNTIL_COLLAPSED the toolbar collapses only down to its minimum
         * height, so matching it to the header content's measured height keeps that content
         * visible when collapsed.
         */
        private fun updateToolbarHeight(owner: ArtistCollapsingHeaderView) {
            ViewUtils.setMinHeight(owner.binding.collapsingToolbar, owner.binding.headerContent.measuredHeight)
        }

        private fun invokeAction(jd: () -> Unit, view: View) {
            jd()
        }

        /**
         * The listen button has no logic of its own and hands the click to the audio controller
         * button, so both share the same pause, resume or play handling.
         */
        private fun clickPlayButton(owner: ArtistCollapsingHeaderView, view: View) {
            owner.binding.audioControllerButton.performClick()
        }
    }

    /**
     * Inflated with this view as parent, so the header's children are attached as soon as the view
     * is constructed.
     */
    private val binding = ArtistCollapsingHeaderBinding.inflate(LayoutInflater.from(context), this)
    private var artistName: String? = null
    /**
     * Starts true, so the first offset callback while the header is expanded blanks the title.
     */
    private var titleVisible = true
    /**
     * If the toolbar is not laid out yet, applyScrollFlags does nothing and the new value only
     * takes effect on a later call, such as the one made from hasAppBarBehavior.
     */
    private var scrollingEnabled = true
        set(value) {
            field = value
            applyScrollFlags()
        }

    fun generatePalette(image: Bitmap, headerColor: (Int) -> Unit) {
        // Palette generation is asynchronous, so the colors and the callback are applied later,
        // not before this method returns.
        Palette.from(image).generate { applyPalette(this, headerColor, it) }
    }

    fun loadAvatarImage(artistImageUrl: String) {
        ImageLoader.with(context)
            .setTag(artistImageUrl)
            .enableCenterCrop()
            .setErrorResId(Placeholders.defaultArtistImage())
            .into(binding.artistImage)
    }

    /**
     * The same URL is requested twice: once for display with a placeholder and no fade, once as an
     * ARGB_8888 bitmap used only to compute the palette.
     */
    fun loadBackgroundImage(backgroundUrl: String, headerColor: (Int) -> Unit) {
        ImageLoader.with(context)
            .setTag(backgroundUrl)
            .enableCenterCrop()
            .disableFade()
            .setPlaceholderResId(IconRes.default_image_placeholder)
            .into(binding.backgroundImage)

        ImageLoader.with(context)
            .config(Bitmap.Config.ARGB_8888)
            .setTag(backgroundUrl)
            .intoCallback { bitmap: Bitmap? -> applyBitmapHeader(this, headerColor, bitmap) }
    }

    fun applyScrollFlags() {
        // Reassigning layoutParams after changing the flags is what makes the new flags take
        // effect on the toolbar.
        if (ViewCompat.isLaidOut(binding.collapsingToolbar)) {
            val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            params.setScrollFlags(if (scrollingEnabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
            binding.collapsingToolbar.layoutParams = params
        }
    }

    /**
     * Returns a title to set, or null when nothing should change, so the title is only touched on
     * transitions. With a scroll range of 300, offset -300 means fully collapsed and returns
     * artistName once; offset -120 leaves 180 and returns a blank title once. If artistName is
     * null the flag still flips but the title is left as it was.
     */
    fun resolveCollapsedTitle(offset: Int): String? {
        return if (totalScrollRange + offset == 0 && !titleVisible) {
            titleVisible = true
            artistName
        } else if (totalScrollRange + offset != 0 && titleVisible) {
            titleVisible = false
            " "
        } else {
            null
        }
    }

    /**
     * The returned Disposable is the caller's to dispose; the button keeps watching playback until
     * then.
     */
    fun bindPlayerState(artistId: Int): Disposable {
        return binding.audioControllerButton.watchArtist(artistId, PlaybackManager.getInstance())
    }

    fun bindArtist(artist: ArtistInfo, upcomingEventCount: Int, headerColor: (Int) -> Unit) {
        // Called again here because the newly bound text can change the header content height, and
        // with it the toolbar's minimum height.
        observeLayoutHeight()

        loadAvatarImage(artist.getMediaImageUrl(true))
        loadBackgroundImage(artist.getMediaImageUrl(false, true), headerColor)

        artistName = artist.name
        binding.artistNameText.text = artist.name
        binding.descriptionText.text = context.getString(StringResources.artist_fmt_predict_header_description, artist.name)
        if (artist.name != null) {
            binding.listenButton.visibility = View.VISIBLE
        }

        // Uses the default locale's grouping, so a count of 12345 may show as "12,345" or
        // "12.345".
        val numberFormatter = NumberFormat.getInstance()
        val formattedTrackerCount = numberFormatter.format(artist.trackerCount)
        binding.trackerCountText.text = context.getString(StringResources.tracker_count_fmt, formattedTrackerCount)

        // Touring with no listed events gets its own message, and any positive count gets the
        // count string. In every other case the line is hidden.
        if (upcomingEventCount == 0 && artist.isOnTour) {
            // Artist is on tour, but no upcoming events
            binding.upcomingEventsText.text = context.getString(StringResources.artist_pmc_header_not_touring)
        } else if (upcomingEventCount > 0) {
            binding.upcomingEventsText.text = context.getString(StringResources.events_upcoming_count_fmt, upcomingEventCount)
        } else {
            binding.upcomingEventsText.visibility = View.GONE
        }

        // The threshold comes from a feature flag with a default of 10. With that default, a
        // tracker count of 9 hides the listen button and 10 shows it, whatever visibility was set
        // above.
        val minTrackerCount = Analytics.getInstance().getFeatureFlags().getInt("min_tracked_artists_listening", 10)
        binding.listenButton.visibility = if (artist.trackerCount < minTrackerCount) View.GONE else View.VISIBLE
    }

    /**
     * The follow button is always made visible here, and the label, icon and selected state all
     * follow isFollowed. The click listener is replaced on each call.
     */
    fun bindFollowButton(isFollowed: Boolean, onButtonClicked: () -> Unit) {
        binding.followButton.visibility = View.VISIBLE

        if (isFollowed) {
            binding.followButton.text = context.getString(StringResources.artist_header_button_following)
            binding.followButton.icon = ContextCompat.getDrawable(context, IconRes.ic_tracked)
        } else {
            binding.followButton.text = context.getString(StringResources.artist_header_button_follow)
            binding.followButton.icon = null
        }

        binding.followButton.isSelected = isFollowed
        binding.followButton.setOnClickListener { invokeAction(onButtonClicked, it) }
    }

    fun setPlayButtonClickListener(performListen: () -> Unit) {
        binding.listenButton.setOnClickListener { clickPlayButton(this, it) }
        binding.audioControllerButton.setOnClickListener(AudioControllerButton.ClickListener { onPreviewButtonClicked(performListen, it) })
    }

    /**
     * The cast throws if this view's parent is not a CoordinatorLayout. When the behavior is
     * attached, it also re-applies the scroll flags as a side effect, which is why it serves as
     * the init loop's predicate.
     */
    fun hasAppBarBehavior(): Boolean {
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior

        if (behavior !is AppBarLayout.Behavior) {
            return false
        }

        applyScrollFlags()

        return true
    }

    /**
     * Deferred to a global layout callback because measuredHeight is only meaningful after the
     * header content has been measured.
     */
    fun observeLayoutHeight() {
        ViewUtils.onNextGlobalLayout(binding.headerContent) { updateToolbarHeight(this) }
    }

    /**
     * Only sets the title when resolveCollapsedTitle reports a change.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        resolveCollapsedTitle(offset)?.let { binding.toolbar.title = it }
    }

    init {
        observeLayoutHeight()
        addOnOffsetChangedListener(this)
        setBackgroundColor(ContextCompat.getColor(context, ColorResources.backgroundColor))
        // Re-applies the scroll flags on layout until the app bar behavior is attached
        ViewUtils.onGlobalLayoutWhile(this) { isBehaviorAttached(this) }
    }
}
