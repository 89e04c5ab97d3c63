/*
 * Shows one venue's detail screen: a header bound to the loaded venue, a one-page pager of its
 * events, a share menu and a follow toggle. The venue id and an optional stub come from the
 * arguments that newInstance writes; the id keys the view model, the pager, the share links and
 * the route. Once the layout is built, each VenueDetail emitted by the view model's events stream
 * is stored and the header is rebound. The view model's found LiveData drives the tracked state.
 * Following needs a registered user; otherwise a login prompt runs first.
 */
package com.elvavik.library.artist_events_ui.venue

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.model.venue.VenueDetail
import com.elvavik.library.core.model.venue.VenueInfo
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.sharing.SharingOptionsFragment
import com.elvavik.library.core.sharing.ShareTargetAdapter
import com.elvavik.library.core.util.BitBundle
import com.safedk.android.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionConfig
import unnamed.AndroidUiUtils
import com.elvavik.R.color as AppColors
import com.elvavik.R.string as AppStrings
import unnamed.ChildFragmentPagerAdapter
import unnamed.Checks
import com.elvavik.R.id as IdRes
import unnamed.LazyValueDelegate
import unnamed.Log2
import unnamed.LoginResult
import unnamed.FeedSource
import unnamed.ShareTarget
import unnamed.ToastUtils
import unnamed.UserRoutes
import unnamed.VenueFragmentBinding

@AndroidEntryPoint
class VenueFragment : Hilt_VenueFragment<VenueFragmentBinding>() {

    /**
     * Read from the arguments bundle under ARG_VENUE_ID; a value of 0 is rejected in
     * prepareFragment, which reports an error and goes back.
     */
    private val venueId: Int by lazyArgumentInt(ARG_VENUE_ID)
    /**
     * Optional summary passed by the caller; venueInfo falls back to it until the full detail has
     * loaded.
     */
    private val venueStub: VenueStub? by LazyValueDelegate(lazyArgumentParcelable(ARG_VENUE_STUB))
    /**
     * Set on each emission of eventsObservable and null before the first one, so header binding
     * and social sharing do nothing until then.
     */
    private var venue: VenueDetail? = null
    /**
     * Created in initLayout only while null, so the same sheet is reused when the view is
     * recreated; onShareClicked dereferences it with !!.
     */
    private var sharingOptions: SharingOptionsFragment? = null
    /**
     * Mirrors the last value observed from viewModel.found; when false, a follow click sends
     * "track" and sets found to true, and when true it sends "untrack".
     */
    private var isTracked = false

    /**
     * Lazy, so baseActivity and childFragmentManager are first read in initLayout, while the view
     * is being created.
     */
    private val pagerAdapter: VenuePagerAdapter by lazy {
        VenuePagerAdapter(baseActivity, fragmentNavigator, venueId, childFragmentManager)
    }

    @Inject
    lateinit var venueViewModelFactory: VenueViewModel.Factory

    // Builds the view model through the injected factory for this venue's id.
    private val viewModel: VenueViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                val viewModel = venueViewModelFactory.create(venueId)
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }
    }

    /**
     * Every callback ends by dismissing the sheet. Sharing to an app and copying the link both use
     * the deep link formatted with venueId, while social sharing needs the loaded detail and is
     * skipped while venue is null.
     */
    private fun initSharingOptions() {
        sharingOptions = SharingOptionsFragment.newInstance(
            object : ShareTargetAdapter.TargetListener {
                override fun onTargetSelected(resolveInfo: ResolveInfo) {
                    val shareUrl = String.format(DEEP_LINK_VENUES, venueId)
                    AndroidUiUtils.shareWithApp(baseActivity, shareUrl, resolveInfo)
                    sharingOptions?.dismiss()
                }

                override fun onSocialSelected(target: ShareTarget) {
                    venue?.let { venue ->
                        viewModel.venueActions.onShareVenue(baseActivity, fragmentNavigator, venue, target)
                    }
                    sharingOptions?.dismiss()
                }

                override fun onCopyLinkSelected() {
                    val shareUrl = String.format(DEEP_LINK_VENUES, venueId)
                    AndroidUiUtils.copyToClipboard(baseActivity, shareUrl, true)
                    sharingOptions?.dismiss()
                }
            }
        )
    }

    /**
     * Does nothing when isAbleToCompleteFragmentTransaction is false. Otherwise it shows the
     * custom sheet, with the isAdded check keeping it from being shown twice, or, if the view
     * options disable the sheet, opens the system share chooser for the deep link.
     */
    private fun onShareClicked() {
        when (isAbleToCompleteFragmentTransaction) {
            true -> {
                when (!viewModel.venueActions.viewOptions.isDisabled) {
                    true -> {
                        analyticsHelper.trackScreen(baseActivity, "Share Venue Screen")
                        if (!sharingOptions!!.isAdded) {
                            sharingOptions!!.show(parentFragmentManager, SharingOptionsFragment.TAG)
                        }
                    }

                    false -> {
                        val shareUrl = String.format(DEEP_LINK_VENUES, venueId)
                        val shareIntent = AndroidUiUtils.createShareChooser(baseActivity, shareUrl)
                        startActivitySafely(baseActivity, shareIntent)
                    }
                }
            }

            false -> Unit
        }
    }

    override fun getNavigatorRoute(): Uri? = UserRoutes.venueUri(venueId)

    /**
     * Requires a non-null venue because of the !!; the image URL substitutes imageId into
     * PHOTO_URL.
     */
    fun createActionConfig(venue: VenueInfo?): ActionConfig {
        val config = ActionConfig(getNavigatorRoute()).setName(venue!!.name).setId(venue.id)
        return config.setImageUrl(String.format(PHOTO_URL, venue.imageId))
    }

    /**
     * Prefers the loaded detail over the stub and returns null only when neither is present.
     */
    private fun venueInfo(): VenueInfo? {
        if (venue != null) {
            return venue
        }
        return venueStub
    }

    /**
     * Called from configureToolbar and on every emission. checkVenue runs each time, but the
     * header binds only once detail exists, receiving the event count (0 when events is null) plus
     * callbacks for follow clicks and status bar color.
     */
    private fun bindHeader() {
        viewModel.checkVenue(venueId)
        val eventCount = venue?.events?.size ?: 0
        venue?.let { detail ->
            Log.e("<<venuedetail", venueStub.toString())
            Log.d("<<venuedetail", venueInfo().toString())
            viewBinding?.header?.bindVenue(detail, eventCount,
                { onFollowClicked(detail) },
                { statusBarColor -> applyStatusBarStyle(statusBarColor) }
            )
        }
    }

    /**
     * Binding here covers a venue that was already loaded before the toolbar was configured.
     */
    override fun configureToolbar(toolbar: Toolbar) {
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        bindHeader()
    }

    override fun getScreenName(): String = "Details Venue Screen"

    override fun getStatusBarColor(): Int = AppColors.statusBar

    /**
     * Empty until either the stub or the detail supplies a name.
     */
    override fun getToolbarTitle(): String {
        return venueInfo()?.name.orEmpty()
    }

    override fun onMenuOptionItemSelected(menuItem: MenuItem) {
        if (menuItem.itemId == IdRes.share) {
            onShareClicked()
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        if (venueId == 0) {
            Log2.reportErrorIf(true, TAG, IllegalArgumentException("Venue id cannot be 0"))
            ToastUtils.show(baseActivity, "Venue id is 0", AppStrings.generic_error)
            goBack()
        }
    }

    /**
     * The fragment framework attaches the view itself, hence attachToParent is false.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VenueFragmentBinding {
        return VenueFragmentBinding.inflate(inflater, container, false)
    }

    override fun initLayout(binding: VenueFragmentBinding, savedInstanceState: Bundle?) {
        binding.pager.adapter = pagerAdapter
        binding.pager.offscreenPageLimit = 2

        // The subscription is disposed with the view, so emissions after onDestroyView no longer
        // touch a released binding.
        viewModel.eventsObservable.also { observable ->
            observable.subscribe {
                venue = it
                bindHeader()
            }.disposeOnDestroyView()
        }

        if (sharingOptions == null) {
            initSharingOptions()
        }

        // Tied to viewLifecycleOwner so the observer stops with the view rather than the fragment.
        viewModel.found.observe(viewLifecycleOwner) { onTrackedChanged(it) }
    }

    private fun applyStatusBarStyle(statusBarColor: Int) {
        // Masks out the night bits of uiMode; the result is true only when they equal
        // UI_MODE_NIGHT_YES.
        val isDarkTheme = (requireContext().resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
        AndroidUiUtils.applyDecorColor(baseActivity.getWindow(), statusBarColor, isDarkTheme)
    }

    private fun onTrackedChanged(isFollowing: Boolean) {
        isTracked = isFollowing
        viewBinding?.header?.setIsTracked(isFollowing)
    }

    /**
     * For a registered user it sends the request and flips found at once, and the found observer
     * then updates isTracked and the header. Otherwise, if any venue info is present, it starts a
     * required-login action whose result goes to onLoginResult.
     */
    private fun onFollowClicked(venue: VenueDetail) {
        if (Credentials.getCurrent().isRegistered) {
            viewModel.updateEvents(listOf(venueId), if (!isTracked) "track" else "untrack")
            viewModel.found.value = !isTracked
        } else if (venueInfo() != null) {
            viewModel.venueActions.onActionRequiresLogin(
                baseActivity,
                this,
                generateBitBundle(),
                createActionConfig(venue).setRequirement(ActionConfig.Requirement.REQUIRED)
                    .setMessage(getString(AppStrings.trackVenueLoginMessage, venue.name))
                    .setImageUrl(String.format(PHOTO_URL, venue.imageId))
                    .setOnResult { onLoginResult(it) }
            )
        }
    }

    /**
     * isTracked still holds its value from before the login, so a successful login sends the same
     * track or untrack request the original click asked for; a failed one changes nothing.
     */
    private fun onLoginResult(result: LoginResult) {
        if (result.isSuccessful()) {
            viewModel.updateEvents(listOf(venueId), if (!isTracked) "track" else "untrack")
            viewModel.found.value = !isTracked
        }
    }

    /**
     * Has exactly one page, at position 0, which holds the venue's events list.
     */
    private class VenuePagerAdapter(
        private val context: Context,
        fragmentNavigator: FeedSource,
        private val venueId: Int,
        fragmentManager: FragmentManager
    ) : ChildFragmentPagerAdapter(fragmentManager, fragmentNavigator) {

        /**
         * Pages need no extra setup after creation.
         */
        override fun configureFragment(fragment: BaseChildFragment, position: Int) {
        }

        override fun getCount() = 1
        /**
         * Positions other than 0 are reported through Checks.fail and give null.
         */
        override fun createFragment(position: Int): BaseChildFragment? {
            return when (position) {
                0 -> {
                    VenueEventsFragment.newInstance(venueId)
                }

                else -> {
                    Checks.fail("position does not have a fragment")
                    return null
                }
            }
        }

        /**
         * Position 0 maps to the events string resource.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val pageName = when (position) {
                0 -> AppStrings.events
                else -> 0
            }
            return context.getString(pageName)
        }
    }

    companion object {

        private val TAG = VenueFragment::class.java.simpleName

        /**
         * These keys are shared by newInstance when writing and by the lazy argument delegates
         * when reading.
         */
        private const val ARG_VENUE_ID = "venue_id"
        private const val ARG_VENUE_STUB = "venue"

        /**
         * The %s placeholder takes the venue id, so venueId 42 produces a path segment of 42.
         */
        private const val DEEP_LINK_VENUES = "https://www.concerts.example/v/%s?came_from=206"
        private const val PHOTO_URL = "https://photos.concerts.example/large/%s.jpeg"

        /**
         * Optional view options are written into the same arguments bundle alongside the id and
         * stub.
         */
        fun newInstance(
            venueId: Int,
            venueStub: VenueStub?,
            viewOptions: BitBundle?
        ) = VenueFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_VENUE_ID, venueId)
                putParcelable(ARG_VENUE_STUB, venueStub)
                viewOptions?.writeToBundle(this)
            }
        }

        // Logs the call and starts the activity only when an intent was resolved.
        @JvmStatic
        fun startActivitySafely(activity: BaseActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
