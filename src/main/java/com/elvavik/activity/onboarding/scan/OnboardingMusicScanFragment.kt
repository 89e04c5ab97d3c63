/*
 * Runs the onboarding step that scans the user's chosen music sources and decides whether to
 * advance automatically or stop and ask the user to continue. The source ids arrive as a
 * navigation argument. `prepareFragment` builds a `MusicSourceSyncer` around them and
 * `scanCallback`, and `initLayout` then adds the syncer's source views. The syncer reports back
 * through `scanCallback`: progress drives the circle bar, and failures are logged, tracked or
 * dismiss the flow. When the scan finishes, the artist count is compared with a feature-flag
 * threshold, after first checking the user's already tracked artists if the scan alone fell short.
 */
package com.elvavik.activity.onboarding.scan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import com.elvavik.library.core.model.ImportArtistsWithGenresResponse
import com.elvavik.library.core.model.TrackedArtistsResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.view.CircleProgressBar
import com.elvavik.library.core.view.MaterialButton
import retrofit2.Call
import retrofit2.Response
import unnamed.ActionDirections
import unnamed.Analytics
import unnamed.AnalyticsEvents
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.BitApiClient
import unnamed.ListUtils
import unnamed.Log2
import unnamed.MusicSourceSyncer
import java.util.Objects
import kotlin.math.max

class OnboardingMusicScanFragment : BaseOnboardingChildFragment() {
    companion object {
        val TAG: String = OnboardingMusicScanFragment::class.java.simpleName

        /**
         * Packs the source ids under "music_sources", the same key that `musicSources` reads back.
         */
        fun createScanActionDirections(musicSources: List<Int>): NavDirections {
            val bundle = Bundle().apply {
                putIntegerArrayList("music_sources", ListUtils.toArrayList(musicSources))
            }
            return ActionDirections(R.id.action_onboarding_to_onboardingMusicScanFragment, bundle)
        }
    }

    /**
     * Read once when the fragment is constructed, with 5 passed as the fallback for the flag. It
     * is the threshold for both the tracked-artists lookup and the automatic advance.
     */
    private val minTrackedArtists = Analytics.getInstance().getFeatureFlags().getInt("min_tracked_artists_onboarding", 5)

    /**
     * Lazy, so the argument is first read when `prepareFragment` builds the syncer.
     */
    private val musicSources by lazyArgumentIntListNonNull("music_sources")
    /**
     * Assigned in `prepareFragment`. `initLayout` touches it, so `prepareFragment` must have run
     * first or the `lateinit` access throws.
     */
    private lateinit var musicScanHelper: MusicSourceSyncer

    /**
     * Bound in `initLayout`. All callback code uses `?.`, so updates that arrive before binding
     * are silently dropped.
     */
    private var titleView: TextView? = null
    private var continueButton: MaterialButton? = null
    private var progressBar: CircleProgressBar? = null

    override val progress: Int get() = 1

    override fun getLayoutResId() = R.layout.fragment_onboarding_music_scan

    override fun getScreenName() = "Onboarding - Music Scan Screen"

    override fun initLayout(savedInstanceState: Bundle?) {
        titleView = requireViewById(R.id.foms_title)
        continueButton = requireViewById(R.id.foms_continue)
        progressBar = requireViewById(R.id.circle_progress_bar)
        musicScanHelper.addSourceViews(requireViewById(R.id.foms_synced_account_section), true)
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // `requireNonNull` throws if there is no base activity yet. `scanCallback` is declared
        // below, but Kotlin initialises properties during construction, so it is already set by
        // the time this method runs.
        musicScanHelper = MusicSourceSyncer(musicSources, Objects.requireNonNull(baseActivity), scanCallback)
    }

    private val scanCallback: MusicSourceSyncer.SyncCallback = object : MusicSourceSyncer.SyncCallback {

        // A reported error ends this step by dismissing the flow. Nothing is shown on this screen.
        override fun showError(error: String?) {
            Log2.logDebug(TAG, error)
            flow.onDismiss(baseActivity, this@OnboardingMusicScanFragment)
        }

        override fun setProgress(progress: Float, delay: Long) {
            progressBar?.animateProgress(progress, delay)
        }

        // Reports 0 while the progress bar is not bound.
        override fun getProgress(): Float = progressBar?.progress ?: 0f

        // Only records a scan-failed analytics event. The UI is not touched.
        override fun showStatus(error: String?) {
            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.scanFailed(error))
        }

        // Example with a threshold of 5: the scan finds 3 artists, so tracked artists are fetched.
        // If 7 come back, the count becomes max(3, 7) = 7, and with no errors the screen advances
        // after `duration` ms. A null response counts as 0 artists.
        override fun onSyncFinished(duration: Long, response: ImportArtistsWithGenresResponse?, errors: List<String>) {
            val artistCountFromResponse = response?.totalArtists ?: 0
            val showSkip = artistCountFromResponse < minTrackedArtists
            // When the fragment is detached, this falls to the last branch, which still resets the
            // media store and then returns.
            if (showSkip && isAdded) {
                // The scan found too few artists: also count the artists the user already tracks
                BitApiClient.fromContext(baseActivity).getTrackedArtists(object : ApiCallback<TrackedArtistsResponse>() {

                    override fun onSuccess(call: Call<TrackedArtistsResponse>, trackedResponse: Response<TrackedArtistsResponse>) {
                        val artistCountFromBitPicks = trackedResponse.body()?.totalArtistsCount ?: 0
                        // The larger of the two counts is used, so an existing tracked list can
                        // satisfy the threshold.
                        val artistCount = max(artistCountFromResponse, artistCountFromBitPicks)
                        // Reset before the attachment check, so it happens even when the fragment
                        // is gone.
                        AppPreferences.peekInstance().mediaStore.reset()

                        if (!isAdded) {
                            Log2.logDebug(TAG, "Fragment is no longer added")
                            return
                        }
                        // Advancing automatically needs both enough artists and an error-free
                        // scan. Any single source error forces the manual path.
                        if (artistCount >= minTrackedArtists && errors.isEmpty()) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                // Checked again because the fragment may be removed during the
                                // delay.
                                if (isAdded) flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCount, response?.genreArtists)
                            }, duration)
                        } else {
                            // The manual path reveals the title and continue button, which the
                            // user must press.
                            titleView?.visibility = View.VISIBLE
                            continueButton?.visibility = View.VISIBLE
                            titleView?.visibility = View.VISIBLE
                            // This test belongs to `flow.stepInfo` and is separate from
                            // `minTrackedArtists`. If the two rules disagree, a low count can
                            // still take the continue wording.
                            val isNotEnoughArtists = flow.stepInfo.isNotEnoughArtists(artistCount)
                            if (isNotEnoughArtists) {
                                titleView?.text = getString(R.string.not_enough_artists_founds, flow.stepInfo.minArtists)
                                continueButton?.setText(R.string.track_more_artists)
                            } else {
                                continueButton?.setText(R.string.continu)
                                // One error is named in the title. Several give a generic message.
                                // With none, the layout's title text is left unchanged.
                                if (errors.size == 1) {
                                    titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan, errors[0])
                                } else if (errors.size > 1) {
                                    titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan_your_music_apps)
                                }
                            }
                            // The listener captures this count and flag. Both button choices lead
                            // to `showOptions`; only the analytics event differs.
                            continueButton?.setOnClickListener {
                                if (isNotEnoughArtists) {
                                    analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.trackManually())
                                } else {
                                    analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.continueOnboarding())
                                }

                                flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCount, response?.genreArtists)
                            }
                        }
                    }

                    // If the tracked-artists call fails, the scan count alone decides, using the
                    // same rules as the success path.
                    override fun onError(call: Call<TrackedArtistsResponse>, error: ApiError) {
                        val artistCount = artistCountFromResponse
                        AppPreferences.peekInstance().mediaStore.reset()

                        if (!isAdded) {
                            Log2.logDebug(TAG, "Fragment is no longer added")
                            return
                        }
                        if (artistCount >= minTrackedArtists && errors.isEmpty()) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (isAdded) flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCount, response?.genreArtists)
                            }, duration)
                        } else {
                            titleView?.visibility = View.VISIBLE
                            continueButton?.visibility = View.VISIBLE
                            titleView?.visibility = View.VISIBLE
                            val isNotEnoughArtists = flow.stepInfo.isNotEnoughArtists(artistCount)
                            if (isNotEnoughArtists) {
                                titleView?.text = getString(R.string.not_enough_artists_founds, flow.stepInfo.minArtists)
                                continueButton?.setText(R.string.track_more_artists)
                            } else {
                                continueButton?.setText(R.string.continu)
                                if (errors.size == 1) {
                                    titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan, errors[0])
                                } else if (errors.size > 1) {
                                    titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan_your_music_apps)
                                }
                            }
                            continueButton?.setOnClickListener {
                                if (isNotEnoughArtists) {
                                    analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.trackManually())
                                } else {
                                    analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.continueOnboarding())
                                }

                                flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCount, response?.genreArtists)
                            }
                        }
                    }
                })
            } else {
                // Reached when the scan alone met the threshold or the fragment was already
                // detached.
                AppPreferences.peekInstance().mediaStore.reset()
                if (!isAdded) {
                    Log2.logDebug(TAG, "Fragment is no longer added")
                    return
                }
                // Same decision as the tracked-artists paths, using the scan count alone.
                if (artistCountFromResponse >= minTrackedArtists && errors.isEmpty()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Rechecks attachment after the `duration` delay, just like the other
                        // paths.
                        if (isAdded) flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCountFromResponse, response?.genreArtists)
                    }, duration)
                } else {
                    titleView?.visibility = View.VISIBLE
                    continueButton?.visibility = View.VISIBLE
                    titleView?.visibility = View.VISIBLE
                    val isNotEnoughArtists = flow.stepInfo.isNotEnoughArtists(artistCountFromResponse)
                    if (isNotEnoughArtists) {
                        titleView?.text = getString(R.string.not_enough_artists_founds, flow.stepInfo.minArtists)
                        continueButton?.setText(R.string.track_more_artists)
                    } else {
                        continueButton?.setText(R.string.continu)
                        if (errors.size == 1) {
                            titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan, errors[0])
                        } else if (errors.size > 1) {
                            titleView?.text = getString(R.string.something_went_wrong_when_we_tried_to_scan_your_music_apps)
                        }
                    }
                    // Pressing the button records which choice was shown and then opens the
                    // options with the scan's count and genre artists.
                    continueButton?.setOnClickListener {
                        if (isNotEnoughArtists) {
                            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.trackManually())
                        } else {
                            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingScanEvents.continueOnboarding())
                        }

                        flow.showOptions(baseActivity, this@OnboardingMusicScanFragment, artistCountFromResponse, response?.genreArtists)
                    }
                }
            }
        }
    }
}
