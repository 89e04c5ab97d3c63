/*
 * A floating playback indicator that switches between a loading view and a looping equalizer
 * animation as playback state changes. It overrides hooks from PlaybackControlsView: it supplies a
 * layout, binds child views after inflation, and handles loading, paused and playing states. Each
 * state hook sets the text from the state's error message, shows or hides the view through the
 * given behavior, and swaps which child is visible. Touches are consumed while loading and
 * otherwise go to a GestureHandler, which also holds the dismiss listener.
 */
package com.elvavik.playback.controls

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.elvavik.R
import com.elvavik.library.core.media.controls.Player2
import com.elvavik.library.core.media.controls.PlaybackControlsView
import unnamed.DialogListener
import unnamed.GestureHandler
import unnamed.HideOnScrollBehavior

class PlaybackIndicatorFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
): PlaybackControlsView(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * These are nullable because they are only looked up in onViewInflated; every later access
     * uses safe calls, so a missing child view is skipped rather than crashing.
     */
    private var animationView: LottieAnimationView? = null
    private var loadingView: View? = null
    private var textView: TextView? = null
    /**
     * Receives every touch that is not blocked by the loading check, and stores the listener
     * passed to setDismissListener.
     */
    private val touchDelegate = GestureHandler()

    override fun getLayoutRes(): Int {
        return R.layout.view_playback_indicator_fab
    }

    override fun onViewInflated() {
        isClickable = true
        setOnTouchListener(this)

        animationView = findViewById(R.id.vpif_animation_view)
        loadingView = findViewById(R.id.vpif_loading_view)
        textView = findViewById(R.id.vpif_text_view)

        animationView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE

        textView?.text = ""

        animationView?.setAnimation(R.raw.small_equalizer)
        // Plays at 1.5 times normal speed and loops forever until it is paused in the loading or
        // paused state.
        animationView?.speed = 1.5f
        animationView?.repeatCount = LottieDrawable.INFINITE
    }

    override fun onLoadingState(
            state: PlaybackStateCompat,
            playerState: Player2.PlayerState2?,
            viewBehavior: HideOnScrollBehavior
    ): Boolean {
        // A null error message becomes an empty string, so any text from an earlier state is
        // cleared.
        textView?.text = (state.errorMessage ?: "").toString()

        viewBehavior.animateShow()
        animationView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        if(animationView?.isAnimating == true) {
            animationView?.pauseAnimation()
        }

        return true
    }

    /**
     * State may be null here; the text then keeps its previous value. Unlike the other states,
     * this calls hide(), and the equalizer stays visible but stopped.
     */
    override fun onPausedState(state: PlaybackStateCompat?, playerState: Player2.PlayerState2?, viewBehavior: HideOnScrollBehavior) {
        state?.let { textView?.text = (it.errorMessage ?: "").toString() }
        viewBehavior.hide()

        animationView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        if(animationView?.isAnimating == true)
            animationView?.pauseAnimation()

    }

    override fun onPlayingState(state: PlaybackStateCompat, playerState: Player2.PlayerState2?, viewBehavior: HideOnScrollBehavior) {
        textView?.text = (state.errorMessage ?: "").toString()

        viewBehavior.animateShow()
        animationView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        animationView?.playAnimation()

    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While loading, returning true consumes the event, so the gesture handler never sees
        // touches during that phase.
        if(isLoading()) {
            return true
        }

        return touchDelegate.onTouch(v, event)
    }

    /**
     * Only GONE counts as dismissed; an INVISIBLE view returns false.
     */
    fun isDismissed(): Boolean = visibility == View.GONE

    fun setDismissListener(listener: DialogListener)  {
        touchDelegate.setDismissListener(listener)
    }

}
