/*
 * Shows a Tile.Sponsor as a card with an image slideshow, dots, a logo, a title, a dim overlay and
 * an optional video. bindSponsor is the single entry point. It fills the images, rebuilds the
 * slideshow through setupSlideshow, and either wires a tap-through link or sets up the video with
 * its callbacks. Those callbacks call setPlaybackControlsState and setTopLayerHidden, so the
 * pager, the play button and the top layer hide while the video plays. A lifecycle observer pauses
 * playback when the owner pauses. savedPosition is shared state: pausePlayback writes it and the
 * play button reads it.
 */
package com.elvavik.library.search.results.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.video.BitVideoView
import unnamed.AssetIconResolver
import com.elvavik.R.bool as BooleanIds
import unnamed.DimensionUtils
import unnamed.ImageLoader
import unnamed.ImagePagerAdapter
import unnamed.LayoutIds
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.PageIndicator
import com.elvavik.R.id as ViewIds
import unnamed.ViewUtils

class SearchSponsorView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its height is set to 250dp at the end of bindSponsor when the fixed_album_height flag is
     * true.
     */
    private val mediaContainer: FrameLayout
    private val videoView: BitVideoView
    private val controlsOverlay: ViewGroup
    private val imagePager: ViewPager
    private val indicatorLayout: LinearLayout
    private val logoView: ImageView
    private val playButton: ImageView
    private val titleView: TextView
    private val dimView: View
    private val progressBar: ProgressBar
    private val clickOverlay: View

    /**
     * Zero means there is no position to seek back to. pausePlayback sets it, and the play button
     * uses it and then resets it.
     */
    private var savedPosition = 0
    /**
     * Created on the first bind that has a video, and reused by every later video bind of this
     * view.
     */
    private var mediaController: MediaController? = null

    /**
     * Replaced on every bind with sponsor.getImages(). setupSlideshow reads it, so it must be set
     * first.
     */
    private var images: List<String> = mutableListOf()

    /**
     * The pager's one auto-scroller, made on the first bind with more than one image at that
     * sponsor's interval; later binds reuse it, so recycled binds don't stack scrollers on the same
     * pager.
     */
    private var autoScroller: ViewPagerAutoScroller? = null

    /**
     * Layout inflation calls this two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * requireViewById throws if the inflated layout lacks any of these ids, so the layout and
     * these ids must stay in step.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.search_sponsor, this, true)
        mediaContainer = requireViewById<FrameLayout>(ViewIds.view_sponsor_video_container)
        videoView = requireViewById<BitVideoView>(ViewIds.view_sponsor_image_or_video)
        controlsOverlay = requireViewById<ViewGroup>(ViewIds.view_sponsor_controls_holder)
        imagePager = requireViewById<ViewPager>(ViewIds.view_sponsor_image_pager)
        indicatorLayout = requireViewById<LinearLayout>(ViewIds.view_sponsor_selector_dots)
        logoView = requireViewById<ImageView>(ViewIds.view_sponsor_logo)
        playButton = requireViewById<ImageView>(ViewIds.view_sponsor_play_button)
        titleView = requireViewById<TextView>(ViewIds.view_sponsor_title)
        dimView = requireViewById<View>(ViewIds.view_sponsor_dim_overlay)
        progressBar = requireViewById<ProgressBar>(ViewIds.view_sponsor_progress)
        clickOverlay = requireViewById<View>(ViewIds.view_sponsor_click_overlay)
    }

    /**
     * Acts only while the video is playing. The position is read after pausing, so a pause at
     * 12000 ms stores 12000, and the next tap on the play button seeks there before it starts.
     */
    private fun pausePlayback() {
        if (videoView.isPlaying) {
            videoView.pause()
            savedPosition = videoView.currentPosition
            setPlaybackControlsState(false)
        }
    }

    private fun resumePlayback() {

    }

    /**
     * Each bind gets a new adapter with the current images. The dots are rebuilt only when there
     * are at least two images; with zero or one image the indicator is hidden. An existing
     * scroller is restarted here only when the owner is already at least RESUMED.
     */
    private fun setupSlideshow(sponsor: Tile.Sponsor, lifecycleOwner: LifecycleOwner) {
        // A running scroller counts the old sponsor's pages, so it stops here and starts again
        // below for the new ones.
        autoScroller?.stop()
        val pagerAdapter = ImagePagerAdapter(context).also { it.setUrls(images) }
        imagePager.adapter = pagerAdapter

        indicatorLayout.removeAllViewsInLayout()
        if (images.size > 1) {
            indicatorLayout.visibility = View.VISIBLE
            // One dot is added for each page the adapter reports.
            PageIndicator(context, imagePager).addDots(indicatorLayout, pagerAdapter.count)
            if (autoScroller == null) {
                autoScroller = ViewPagerAutoScroller(
                    lifecycleOwner,
                    imagePager,
                    sponsor.slideshowCyclePeriodMillis
                )
            } else if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                autoScroller?.start()
            }
        } else {
            indicatorLayout.visibility = View.GONE
        }
    }

    /**
     * Hides or shows the title, logo, dim layer and dots together, so that a top-layer video can
     * play without them covering it.
     */
    private fun setTopLayerHidden(shouldHideTopLayer: Boolean) {
        val topLayerVisibility = if (shouldHideTopLayer) View.GONE else View.VISIBLE
        titleView.visibility = topLayerVisibility
        logoView.visibility = topLayerVisibility
        dimView.visibility = topLayerVisibility
        indicatorLayout.visibility = topLayerVisibility
    }

    /**
     * The pager and the play button change together from the same flag, so they always share the
     * same visibility.
     */
    private fun setPlaybackControlsState(videoIsPlaying: Boolean) {
        ViewUtils.setViewGone(imagePager, videoIsPlaying)
        ViewUtils.setViewGone(playButton, videoIsPlaying)
    }

    /**
     * Every field is reset on each call, because recycled views arrive holding listeners and
     * visibility from an earlier sponsor. The logo takes a remote URL first, then an asset name.
     */
    fun bindSponsor(sponsor: Tile.Sponsor, lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(SponsorLifecycleObserver(lifecycleOwner.lifecycle, this@SearchSponsorView))

        images = sponsor.getImages()

        setupSlideshow(sponsor, lifecycleOwner)

        if (!sponsor.title.isNullOrEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = sponsor.getFormattedTitle(context)

            if (sponsor.clickUrl != null) {
                titleView.setOnClickListener { LinkOpener.openCustomTab(context, sponsor.clickUrl) }
            } else {
                titleView.setOnClickListener(null)
                // setOnClickListener(null) does not clear clickability, so it is turned off here
                // explicitly.
                titleView.isClickable = false
            }
        } else {
            titleView.visibility = View.GONE
        }

        if (sponsor.iconImageUrl != null) {
            ImageLoader.with(context).load(sponsor.iconImageUrl).into(logoView)
        } else if (sponsor.iconAssetName != null) {
            val drawable = AssetIconResolver.resolveResId(sponsor.iconAssetName).let { id ->
                ContextCompat.getDrawable(context, id)
            }
            logoView.setImageDrawable(drawable)
        }

        dimView.visibility = if (sponsor.isDimming()) View.VISIBLE else View.GONE

        // The overlay is reset before the branch, so only image sponsors that have a clickUrl get
        // a tap handler.
        clickOverlay.setOnClickListener(null)
        clickOverlay.isClickable = false
        if (sponsor.videoUrl.isNullOrEmpty()) {
            playButton.visibility = View.GONE
            videoView.visibility = View.GONE
            mediaController?.visibility = View.GONE
            progressBar.visibility = View.GONE
            if (sponsor.clickUrl != null) {
                clickOverlay.setOnClickListener {
                    LinkOpener.openCustomTab(context, sponsor.clickUrl)
                }
            }
        } else {
            videoView.visibility = View.VISIBLE
            // Only one MediaController is made for each view, and later video binds reuse it.
            if (mediaController == null) {
                mediaController = MediaController(context)
            }
            mediaController?.visibility = View.VISIBLE

            // A failure here is reported, and binding carries on, so the rest of the card still
            // shows.
            try {
                mediaController?.setMediaPlayer(videoView)
                videoView.setMediaController(mediaController)
                mediaController?.setAnchorView(videoView)
                videoView.setVideoPath(sponsor.videoUrl)

                progressBar.visibility = View.VISIBLE
            } catch (e: Exception) {
                Log2.reportException(e)
            }

            if (sponsor.isVideoAutoPlay) {
                videoView.start()
            }

            // Replaced by the prepared listener set below.
            videoView.setOnPreparedListener {
                progressBar.visibility = View.GONE
                setPlaybackControlsState(false)
                mediaController?.show(5000)
                videoView.start()
            }

            // This listener sets looping from the sponsor and hides the loading spinner once the
            // video is prepared.
            videoView.setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = sponsor.isVideoLoop
                progressBar.visibility = View.GONE
            }

            // A tap shows the controller only when the controls overlay is not already visible.
            videoView.setOnClickListener {
                if (controlsOverlay.visibility != View.VISIBLE) {
                    mediaController?.show()
                }
            }

            videoView.setVideoPlaybackListener(object : BitVideoView.VideoPlaybackListener {
                override fun onPlaybackStarted() {
                    setPlaybackControlsState(true)
                    // The top layer is hidden only when the sponsor asks for it and the video is
                    // really playing.
                    if (sponsor.isVideoTopLayer && videoView.isPlaying) {
                        setTopLayerHidden(true)
                    }
                }

                override fun onPlaybackStopped() {
                    setPlaybackControlsState(false)
                    if (sponsor.isVideoTopLayer) {
                        setTopLayerHidden(false)
                    }
                }

                override fun onPlaybackPaused() {
                    setPlaybackControlsState(false)
                    if (sponsor.isVideoTopLayer) {
                        setTopLayerHidden(false)
                    }
                }
            })

            // A looping video keeps the pager, the play button and the top layer hidden. With
            // isVideoLoop false, completion shows the pager and the play button again, and also
            // the top layer if isVideoTopLayer is set.
            videoView.setOnCompletionListener {
                setPlaybackControlsState(sponsor.isVideoLoop)
                if (sponsor.isVideoTopLayer) {
                    setTopLayerHidden(sponsor.isVideoLoop)
                }
            }

            playButton.visibility = View.VISIBLE
            // A pause from this button does not record savedPosition. A start seeks only when
            // savedPosition is above 0 and then sets it back to 0.
            playButton.setOnClickListener {
                if (videoView.isPlaying) {
                    videoView.pause()
                } else {
                    if (savedPosition > 0) {
                        videoView.seekTo(savedPosition)
                    }
                    savedPosition = 0
                    videoView.start()
                }
            }

            imagePager.setOnClickListener {

            }
        }

        // The height is changed only when the container already has layout params, and 250dp is
        // converted to pixels for the current screen density.
        if (resources.getBoolean(BooleanIds.fixed_album_height)) {
            mediaContainer.layoutParams?.also { lp ->
                lp.height = DimensionUtils.dpToPx(250, resources)
            }
        }
    }

    /**
     * Passes the owner's resume and pause on to the view. In onDestroy it removes itself, so the
     * lifecycle stops holding the view.
     */
    class SponsorLifecycleObserver(
        private val lifecycle: Lifecycle,
        private val sponsorView: SearchSponsorView
    ) : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            sponsorView.resumePlayback()
        }

        override fun onPause(owner: LifecycleOwner) {
            sponsorView.pausePlayback()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            lifecycle.removeObserver(this)
        }
    }
}
