/*
 * Hosts the live player's navigation graph in an activity that keeps the screen on. The graph
 * starts with the launch intent's extras as its arguments, and createIntent fills those extras
 * from LivePlayerComposeFragment.newArguments. The system bars are hidden in landscape and shown
 * again otherwise, both at creation and on each configuration change the activity receives.
 */
package com.elvavik.library.live_player

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elvavik.library.core.base.BaseNavigationFragmentActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.PlaybackDetails
import com.elvavik.library.live_player.ui.LivePlayerComposeFragment
import liveplayer.R

class LivePlayerContainerActivity : BaseNavigationFragmentActivity() {

    override fun orientationIsSetManually() = true

    override fun prepareActivity(savedInstanceState: Bundle?) {
        super.prepareActivity(savedInstanceState)
        // intent.extras becomes the start destination's arguments, which is why createIntent must
        // build them with the fragment's own argument keys.
        getNavController().setGraph(R.navigation.lp_r_live_player_nav_graph, intent.extras)
    }

    override fun getNavHostId() = R.id.alp_nav_host

    override fun getLayoutResId() = R.layout.lp_r_activity_live_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // onConfigurationChanged only reports later changes, so the starting orientation is
        // applied here.
        applyOrientation(resources.configuration.orientation)
    }

    override fun isAbleToSetNavBarColor() = false

    override fun getNavBarColor() = android.R.color.transparent

    override fun initLayout(savedInstanceState: Bundle?) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    /**
     * Any orientation other than landscape, including undefined or square, leaves fullscreen.
     */
    private fun applyOrientation(orientation: Int) =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) enterFullscreen() else exitFullscreen()

    private fun enterFullscreen() {
        // Passing false lets the content draw behind the status and navigation bars while they are
        // hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, findViewById(R.id.root_frame)).run {
            hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            // A swipe shows the bars for a moment, after which they hide again without leaving
            // fullscreen.
            setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        }
    }

    private fun exitFullscreen() {
        // Returning to true makes the content fit inside the system bars again before they are
        // shown.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, findViewById(R.id.root_frame)).show(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
        )
    }

    override fun backPressedEnterAnim() = R.anim.expand_into_foreground

    override fun backPressedExitAnim() = R.anim.slide_to_bottom

    companion object {
        /**
         * Extras come from the fragment's newArguments, so the activity and the nav graph agree
         * on the keys.
         */
        fun createIntent(context: Context, eventId: Int, artist: ArtistStub?, playbackDetails: PlaybackDetails, previousConnectionId: String?) =
            Intent(context, LivePlayerContainerActivity::class.java).apply {
                putExtras(LivePlayerComposeFragment.newArguments(eventId, artist, playbackDetails, previousConnectionId))
            }
    }
}
