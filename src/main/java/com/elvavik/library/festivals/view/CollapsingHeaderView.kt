/*
 * Builds a collapsing app bar header for an event page that shows a title, date, location, a
 * header image, a primary status button, a secondary follow or watch button and a notify toggle.
 * The layout is inflated first; views are then looked up, and the second init block wires click
 * listeners, inset listeners, offset tracking and a layout hook that applies scroll flags. Callers
 * push state through the setters and the two mode methods, which store the current mode so click
 * handlers can report it to the HeaderCallback. A loaded header bitmap is run through Palette, and
 * its vibrant colour tints the scrims, container and gradient overlay. Offset changes swap the
 * toolbar title between the stored title and a blank when the bar reaches or leaves full collapse.
 */
package com.elvavik.library.festivals.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.palette.graphics.Palette
import com.elvavik.library.core.view.MaterialButton
import com.elvavik.library.core.view.NotifyMeView
import com.elvavik.library.festivals.view.PrimaryButtonMode.Cancelled
import com.elvavik.library.festivals.view.PrimaryButtonMode.CustomLabel
import com.elvavik.library.festivals.view.PrimaryButtonMode.Expired
import com.elvavik.library.festivals.view.PrimaryButtonMode.Follow
import com.elvavik.library.festivals.view.PrimaryButtonMode.Free
import com.elvavik.library.festivals.view.PrimaryButtonMode.Live
import com.elvavik.library.festivals.view.PrimaryButtonMode.SellerLogo
import com.elvavik.library.festivals.view.PrimaryButtonMode.SoldOut
import com.elvavik.library.festivals.view.PrimaryButtonMode.WatchLive
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.elvavik.R.color as ColorIds
import com.elvavik.R
import com.elvavik.R.id as ViewIds
import com.elvavik.R.string as StringIds
import unnamed.ImageLoader2
import unnamed.Log2
import unnamed.Placeholders
import unnamed.ResourceIds
import unnamed.ViewUtils

class CollapsingHeaderView(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {
    /**
     * Receives user actions from the header; every click handler is a no-op while no callback has
     * been set.
     */
    interface HeaderCallback {
        fun onPrimaryActionClicked(mode: PrimaryButtonMode)
        fun onNotifyMeClicked(checked: Boolean)
        fun onSecondaryActionClicked(mode: ActionMode, selected: Boolean)
    }

    /**
     * GONE hides the secondary button but still becomes the stored secondaryMode.
     */
    enum class ActionMode {
        FOLLOW, WATCH_LIVE, GONE
    }

    /**
     * Must stay above the property initializers: they run in declaration order and call
     * requireViewById, which finds nothing until the layout is inflated here.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceIds.collapsingHeaderLayout, this, true)
    }

    private val collapsingToolbar: CollapsingToolbarLayout = requireViewById<CollapsingToolbarLayout>(ViewIds.collapsingToolbar)
    private val container: ConstraintLayout = requireViewById<ConstraintLayout>(ViewIds.container)
    private val titleText: TextView = requireViewById<TextView>(ViewIds.titleText)
    private val dateText: TextView = requireViewById<TextView>(ViewIds.dateText)
    private val locationText: TextView = requireViewById<TextView>(ViewIds.locationText)
    private val primaryButton: MaterialButton = requireViewById<MaterialButton>(ViewIds.primaryButton)
    private val primaryAction: View = requireViewById<View>(ViewIds.primaryAction)
    private val logoImage: ImageView = requireViewById<ImageView>(ViewIds.logoImage)
    private val typeImage: ImageView = requireViewById<ImageView>(ViewIds.typeImage)
    private val secondaryButton: MaterialButton = requireViewById<MaterialButton>(ViewIds.secondaryButton)
    private val notifyMeView: NotifyMeView = requireViewById<NotifyMeView>(ViewIds.notifyMeView)
    private val headerImage: ImageView = requireViewById<ImageView>(ViewIds.headerImage)
    private val scrim: View = requireViewById<View>(ViewIds.scrim)
    private val toolbar: Toolbar = requireViewById<Toolbar>(ViewIds.toolbar)
    private var title: String? = null
    /**
     * Starts true, so the first offset that is not fully collapsed replaces the toolbar title with
     * a blank.
     */
    private var titleShown = true
    /**
     * -1 marks the range as not yet read; onOffsetChanged reads it once from the app bar and never
     * refreshes it.
     */
    private var scrollRange = -1
    var scrollingEnabled = true
        set(value) {
            field = value
            // Reapplies the flags at once, but only takes effect after the collapsing toolbar has
            // been laid out.
            updateToolbarParams()
        }
    private var headerCallback: HeaderCallback? = null
    /**
     * Stored before the button is restyled so onPrimaryClicked always reports the mode that is on
     * screen.
     */
    private var primaryMode: PrimaryButtonMode = PrimaryButtonMode.Live.INSTANCE
    private var secondaryMode: ActionMode = ActionMode.FOLLOW
    private val actionsLayout: LinearLayout = requireViewById<LinearLayout>(ViewIds.actionsLayout)

    private fun onNotifyClicked() {
        // Reports the requested new state, which is the opposite of the view's current checked
        // flag.
        headerCallback?.onNotifyMeClicked(!notifyMeView.isChecked)
    }

    private fun onPrimaryClicked() {
        headerCallback?.onPrimaryActionClicked(primaryMode)
    }

    private fun onSecondaryClicked() {
        // Passes the selected flag set by updateSecondaryAction, i.e. the state before this click.
        headerCallback?.onSecondaryActionClicked(secondaryMode, secondaryButton.isSelected())
    }

    private fun applyHeaderPalette(headerColor: (Int) -> Unit, palette: Palette?) {
        // Falls back to the app's default colour when Palette found no vibrant swatch or produced
        // no palette.
        @ColorInt val primaryColor = palette?.vibrantSwatch?.rgb ?: ContextCompat.getColor(getContext(), ColorIds.defaultColor)
        // Alpha 192 of 255 gives the same hue at about 75 percent opacity for the second gradient
        // stop.
        @ColorInt val bottomColor: Int = ColorUtils.setAlphaComponent(primaryColor, 192)
        // Mixes 25 percent black into the primary colour; e.g. pure red 0xFFFF0000 becomes about
        // 0xFFBF0000.
        @ColorInt val statusBarColor: Int = ColorUtils.blendARGB(primaryColor, Color.BLACK, 0.25f)
        // The same darkened colour goes to the caller and to both scrims so they match when
        // collapsed.
        headerColor.invoke(statusBarColor)
        collapsingToolbar.setStatusBarScrimColor(statusBarColor)
        collapsingToolbar.setContentScrimColor(statusBarColor)
        container.setBackgroundColor(primaryColor)
        // BOTTOM_TOP lists colours from the bottom edge upward: opaque primary, 75 percent
        // primary, two transparent stops, then 25 and 50 percent black at the top.
        val drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(primaryColor, bottomColor, Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(64, 0, 0, 0),
                        Color.argb(128, 0, 0, 0)))
        scrim!!.background = drawable
    }

    private fun updateScrollFlags(): Boolean {
        // The cast throws unless the parent is a CoordinatorLayout; with any other behavior the
        // flags are left alone and false is returned.
        return if ((layoutParams as CoordinatorLayout.LayoutParams).behavior !is AppBarLayout.Behavior) {
            false
        } else {
            // Returning true tells ViewUtils.onGlobalLayoutWhile that the flags were applied.
            updateToolbarParams()
            true
        }
    }

    private fun updateToolbarParams() {
        // Before the first layout this does nothing, so values set early depend on
        // updateScrollFlags running later.
        if (ViewCompat.isLaidOut(collapsingToolbar)) {
            val params = collapsingToolbar.getLayoutParams() as AppBarLayout.LayoutParams
            // 3 = SCROLL_FLAG_SCROLL | SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            params.scrollFlags = if (scrollingEnabled) 3 else 0
            collapsingToolbar.setLayoutParams(params)
        }
    }

    // Toolbar title to show when the header enters or leaves the fully collapsed state, or null if unchanged.
    private fun titleForOffset(verticalOffset: Int): String? {
        // verticalOffset runs from 0 when expanded down to minus the total range when collapsed;
        // with a range of 300, offset -300 gives 0 and offset -120 gives 180.
        val delta: Int = scrollRange + verticalOffset
        if (delta == 0) {
            if (!titleShown) {
                titleShown = true
                return title
            }
        } else {
            if (titleShown) {
                titleShown = false
                // A single space blanks the title; returning null on no state change avoids
                // resetting the toolbar title on every scroll frame.
                return " "
            }
        }
        return null
    }

    private fun showPrimaryLogo(logoUrl: String, backgroundColor: String, type: String?) {
        ImageLoader2.newBuilder(context)
                .setTag(logoUrl)
                .placeholder(Placeholders.defaultImage())
                .into(logoImage)
        try {
            // toColorInt throws on a string it cannot parse; the failure is only logged and the
            // button keeps its previous tint.
            primaryButton.background.setTint(backgroundColor.toColorInt())
        } catch (e: Exception) {
            Log2.logWarning(TAG, "showPrimaryLogo toColorInt $e")
        }
        if (type != null) {
            // A null or unmatched type leaves typeImage with whatever image it already had, yet it
            // is still made visible below.
            when (type) {
                "Sold Out" -> typeImage.setImageResource(R.drawable.soldOutBadge)
                "VIP" -> typeImage.setImageResource(R.drawable.vipBadge)
                "Fan Club" -> typeImage.setImageResource(R.drawable.fanClubBadge)
            }
        }
        logoImage.visibility = VISIBLE
        typeImage.visibility = VISIBLE
    }

    private fun setPrimaryActionVisible(visible: Boolean) {
        // Hides or shows the whole primary action area, not just the button.
        primaryAction!!.visibility = if (visible) VISIBLE else GONE
    }

    private fun setSecondaryActionVisible(visible: Boolean) {
        secondaryButton.visibility = if (visible) VISIBLE else GONE
    }

    fun loadHeaderImage(downloader: ImageLoader2.RequestBuilder, headerColor: (Int) -> Unit) {
        // ARGB_8888 keeps full colour depth for the Palette pass; a null result leaves the header
        // image and colours unchanged.
        downloader.config(Bitmap.Config.ARGB_8888).intoCallback { result: Any? ->
            if (result != null) {
                setHeaderImage(result as Bitmap, headerColor)
            }
        }
    }

    fun setHeaderImage(image: Bitmap, headerColor: (Int) -> Unit) {
        headerImage.setImageBitmap(image)
        // generate is asynchronous, so the colours are applied later than the bitmap and may
        // arrive after other setters have run.
        Palette.from(image).generate { palette: Palette? -> applyHeaderPalette(headerColor, palette) }
    }

    fun setNotifyVisibility(visible: Boolean, checked: Boolean) {
        // Visibility and checked state are always set together, so hiding the view still updates
        // its checked flag.
        notifyMeView!!.visibility = if (visible) VISIBLE else GONE
        notifyMeView.setChecked(checked)
    }

    fun updateSecondaryAction(mode: ActionMode, selected: Boolean) {
        secondaryMode = mode
        when (mode) {
            ActionMode.FOLLOW -> {
                setSecondaryActionVisible(true)
                // Only FOLLOW carries the caller's selected state; it picks between the following
                // and follow labels.
                secondaryButton!!.isSelected = selected
                secondaryButton.setText(if (selected) StringIds.followingLabel else StringIds.followLabel)
            }
            ActionMode.WATCH_LIVE -> {
                setSecondaryActionVisible(true)
                // WATCH_LIVE always clears selection, so a later click reports selected as false.
                secondaryButton.isSelected = false
                secondaryButton.text = context.getString(StringIds.watchLive)
            }
            ActionMode.GONE -> {
                // The button's selected flag and text are left as they were; only its visibility
                // changes.
                setSecondaryActionVisible(false)
            }
            else -> {
                error("Unreachable")
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (scrollRange == -1) {
            // Read lazily here because the total range is only known once the app bar has been
            // measured.
            scrollRange = appBarLayout.getTotalScrollRange()
        }
        val toolbarTitle: String? = titleForOffset(verticalOffset)
        if (toolbarTitle != null) {
            // The toolbar title is touched only on a transition between collapsed and not
            // collapsed.
            toolbar.setTitle(toolbarTitle)
        }
    }

    fun setDateText(text: String?) {
        dateText.setText(text)
    }

    fun setHeaderCallBack(headerCallback: HeaderCallback) {
        this.headerCallback = headerCallback
    }

    fun setLocationText(text: String?) {
        locationText.setText(text)
    }

    fun setPrimaryButtonMode(mode: PrimaryButtonMode) {
        primaryMode = mode
        // Every branch except Follow shows the action area; Cancelled and CustomLabel also set the
        // text colour, with the colour roles swapped between them.
        if (mode is Live) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.live)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.primaryColor))
        } else if (mode is Expired) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.expired)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.primaryColor))
        } else if (mode is WatchLive) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.watchLive)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.primaryColor))
        } else if (mode is SoldOut) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.soldOut)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.soldOutColor))
        } else if (mode is Free) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.free)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.primaryColor))
        } else if (mode is Cancelled) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = context.getString(StringIds.cancelled)
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.cancelledColor))
            primaryButton!!.setTextColor(ContextCompat.getColor(getContext(), ColorIds.textColor))
        } else if (mode is CustomLabel) {
            setPrimaryActionVisible(true)
            primaryButton!!.text = mode.label
            primaryButton!!.background.setTint(ContextCompat.getColor(getContext(), ColorIds.textColor))
            primaryButton!!.setTextColor(ContextCompat.getColor(getContext(), ColorIds.cancelledColor))
        } else if (mode is SellerLogo) {
            setPrimaryActionVisible(true)
            // The label is cleared so the seller logo and badge stand in for the text, and the
            // tint comes from the mode's logoColor.
            primaryButton!!.setText("")
            showPrimaryLogo(mode.logoUrl, mode.logoColor, mode.type)
        } else if (mode is Follow) {
            // Follow hides the primary action entirely; the stored mode is still updated.
            setPrimaryActionVisible(false)
        } else {
            error("Unreachable")
        }
    }

    fun setTitleText(text: String?) {
        // Kept so titleForOffset can restore it in the toolbar when the bar collapses fully; the
        // toolbar is not updated here.
        title = text
        titleText.setText(text)
    }

    companion object {
        /**
         * Tag for the warning logged when a seller logo colour fails to parse.
         */
        private val TAG: String = CollapsingHeaderView::class.java.simpleName
    }

    /**
     * Runs after every property initializer, including actionsLayout, so all views referenced here
     * are already found.
     */
    init {
        notifyMeView.setMode(NotifyMeView.Mode.LIVE_STREAM)
        notifyMeView.setOnClickListener { onNotifyClicked() }
        primaryButton.setOnClickListener { onPrimaryClicked() }
        secondaryButton.setOnClickListener { onSecondaryClicked() }
        // Hand the insets back untouched so the views skip their own inset handling
        collapsingToolbar.setOnApplyWindowInsetsListener { _, insets -> insets }
        toolbar.setOnApplyWindowInsetsListener { _, insets -> insets }
        // The view listens to its own offset changes to drive the collapsed title.
        addOnOffsetChangedListener(this)
        // Applies the scroll flags once the view is laid out inside a CoordinatorLayout using the
        // standard behavior.
        ViewUtils.onGlobalLayoutWhile(this) { updateScrollFlags() }
    }
}
