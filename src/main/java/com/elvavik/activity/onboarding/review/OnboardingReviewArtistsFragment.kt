/*
 * Shows onboarding review results as a list of artists grouped by genre, and lets the user toggle
 * tracking for each artist. Two view-model streams drive the screen. The tracked count decides
 * which of two buttons is visible, and the genres, paired with the latest search genres, fill the
 * adapter. Each subscription is registered with disposeOnDestroyView, so it ends with the view.
 * Button clicks log an analytics event and then hand this fragment to the flow's onBack or
 * onAttach.
 */
package com.elvavik.activity.onboarding.review

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import com.elvavik.library.core.view.MaterialButton
import com.elvavik.library.core.view.SimpleList
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.ArtistFollowUtils
import unnamed.GenreArtistsViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer

class OnboardingReviewArtistsFragment : BaseOnboardingChildFragment() {

    /**
     * The view model is scoped to this fragment and is created lazily on first use in initLayout,
     * so it must not be touched before the fragment is attached.
     */
    private val artistsViewModel by lazy { ViewModelProvider(this).get(GenreArtistsViewModel::class.java) }

    /**
     * One adapter per fragment instance, kept across view recreations, so its click listener and
     * data are set again on each initLayout.
     */
    private val adapter = ScanResultAdapter()

    override val progress: Int
        get() = 1

    override fun getLayoutResId() = R.layout.fragment_onboarding_review_artists

    override fun getScreenName() = "Onboarding - Music Scan Results Screen"

    override fun prepareFragment(savedInstanceState: Bundle?) {

    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // The casts throw if the layout's views with these ids are not MaterialButton.
        val primaryButton = requireViewById(R.id.fora_primary_button) as MaterialButton
        val secondaryButton = requireViewById(R.id.fora_secondary_button) as MaterialButton
        primaryButton.setOnClickListener {
            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingReview.trackContinue())
            flow.onBack(baseActivity, this)
        }
        secondaryButton.setOnClickListener {
            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingReview.trackManually())
            flow.onAttach(baseActivity, this)
        }

        artistsViewModel.trackedCount
                .subscribe(ButtonVisibilityObserver(primaryButton, secondaryButton))
                .also { disposeOnDestroyView(it) }

        val list = requireViewById(R.id.fora_list) as SimpleList
        list.setUp(SimpleList.newBuilder()
                        .setAdapter(adapter)
                        .setLayoutManager(LinearLayoutManager(baseActivity))
                        .setFadingEdges(false, true, 16)
                        .build())
        // The event flag is read before setArtistTracked, so it reflects the state before the
        // toggle. It is true when the artist was not yet followed.
        adapter.setItemClickListener { item, position ->
            val trackEvent = !ArtistFollowUtils.isFollowing(item.artist)
            analyticsHelper.trackEvent(AnalyticsEvents.OnboardingReview.trackArtistToggle(trackEvent))
            artistsViewModel.setArtistTracked(item.artist)
        }

        // withLatestFrom emits only when genres emits, and only after searchGenres has emitted at
        // least once. A new searchGenres value alone does not refresh the list.
        artistsViewModel.genres
            .withLatestFrom(artistsViewModel.searchGenres, ArtistsMatchCombiner)
                .subscribe { result ->
                    adapter.setGenreArtists(result.artists, result.matches)
                }.also { disposeOnDestroyView(it) }
    }

    /**
     * A stateless singleton that pairs the two latest values without checking or copying them.
     */
    object ArtistsMatchCombiner : BiFunction<List<*>, HashMap<*, *>, ArtistsWithMatches> {
        override fun apply(artists: List<*>, matches: HashMap<*, *>): ArtistsWithMatches {
            return ArtistsWithMatches(artists, matches)
        }
    }

    class ArtistsWithMatches(
            val artists: List<*>,
            val matches: HashMap<*, *>
    )

    // Shows the primary button once at least one artist is tracked, otherwise the secondary one
    class ButtonVisibilityObserver(private val primaryButton: MaterialButton, private val secondaryButton: MaterialButton)
        : Consumer<Int> {
        /**
         * With a count of 3 the primary button shows and the secondary is gone. With 0, or any
         * negative count, it is the reverse.
         */
        override fun accept(count: Int) {
            if (count > 0) {
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.GONE
            } else {
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        /**
         * Builds the navigation action that opens this screen from onboarding.
         */
        fun directions(): NavDirections = ActionDirections(R.id.action_onboarding_to_onboardingReviewArtistsFragment)
    }
}
