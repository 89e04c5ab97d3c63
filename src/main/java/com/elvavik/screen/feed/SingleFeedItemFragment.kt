/*
 * Shows one activity feed item as a full screen with ads below it. prepareFragment resolves the
 * item by reading a fresh copy from the database by id, or falling back to the parcelled copy from
 * the arguments. It links "like" items to their target and picks an artist id and name for ad
 * targeting. initLayout reads those fields: it builds the feed view, appends an ad header and
 * container, starts an APS bid that feeds a MAX MREC banner, and requests a notification ad. A
 * database URI watch then reloads the item and rebinds the existing view in place.
 */
package com.elvavik.screen.feed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.elvavik.R
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.library.core.preference.AppPreferences
import java.util.Locale
import unnamed.FeedActionPresenter
import unnamed.FeedItemView
import unnamed.FeedItemViewFactory
import unnamed.FragmentNavigation
import unnamed.FragmentTransactionOptions
import unnamed.FeedImageLoader
import unnamed.FeedCache
import unnamed.FeedRepository
import unnamed.Log2
import unnamed.NotificationAdHelper
import unnamed.RxSchedulers
import unnamed.TimeConstants
import unnamed.ToastUtils

/**
 * Implements MaxAdViewAdListener so the banner reports back here; only onAdLoaded acts, and the
 * other callbacks are empty.
 */
class SingleFeedItemFragment : BaseChildFragment(), MaxAdViewAdListener {

    /**
     * Stays null until prepareFragment resolves it, and is replaced by every reload in
     * handleItemChanged.
     */
    private var activityFeedItem: ActivityFeedItem? = null
    /**
     * Stays 0 when none of the three artist sources in prepareFragment match.
     */
    private var activityArtistId = 0
    private var activityArtistName: String? = null

    /**
     * Lazy so the factory is built on first use, after mActivity is available.
     */
    private val activityViewBuilder by lazy { createActivityViewBuilder(this) }

    /**
     * The delegate is kept separately so onDestroy can check isInitialized instead of creating a
     * banner just to destroy it.
     */
    private val adViewDelegate = lazy { createAdView(requireContext()) }
    private val adView by adViewDelegate

    /**
     * Assigned in initLayout; onAdLoaded and showAdTextHeader write to these, so they must not run
     * before initLayout.
     */
    private lateinit var adTextHeader: TextView
    private lateinit var adContainer: FrameLayout

    override fun prepareFragment(savedInstanceState: Bundle?) {

        // 0 means no id was passed.
        var activityId: Int = safeRequireArguments().getInt("activity_id", 0)

        // API 33 added the typed getParcelable; older versions need the untyped form.
        val activity: ActivityFeedItem? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                safeRequireArguments().getParcelable("activity", ActivityFeedItem::class.java)
            } else {
                safeRequireArguments().getParcelable("activity")
            }

        // An explicit id wins over the parcel's id, e.g. id 0 with a parcel of id 42 looks up 42.
        if (activityId == 0 && activity != null) {
            activityId = activity.id
        }

        // The database copy is tried first; the parcel is used only when there is no id or the
        // lookup returns null.
        if (activityId != 0) {
            activityFeedItem = DatabaseHelper.getInstance(mActivity).getSingleActivityFeedItem(activityId, AppPreferences.peekInstance().userId)
        }

        if (activityFeedItem == null) {
            // Try to use passed item
            activityFeedItem = activity
        }

        // If all data loading attempts failed - report and exit
        if (activityFeedItem == null || activityFeedItem!!.verb == null) {
            Log2.reportException(NullPointerException("activity feed item not found or incomplete"))
            goBack()
            return
        }
        // A like points at another item through linkedItemId; the object is updated in place when
        // that item is found.
        if ("like" == activityFeedItem!!.verb) {
            val activityObject = activityFeedItem!!.`object`

            val databaseHelper = DatabaseHelper.getInstance(mActivity)
            val linkedItem = databaseHelper.getLinkedActivityFeedItem(activityObject.linkedItemId)
            // If like but linked object not exists in feed, leave last actor info
            if (linkedItem != null) {
                activityObject.setLinked(linkedItem)
            }
        }

        // Tracking happens only after the item has passed the null and verb checks.
        mAnalyticsHelper.trackActivityView(mActivity, activityFeedItem!!)

        // Sources are tried in order: actor's artist, object's artist stub, object's event stub.
        // For example, an actor without an artist plus an event stub gives the event's artist. On
        // a NullPointerException, any fields already assigned are kept.
        try {
            if (activityFeedItem!!.actor != null && activityFeedItem!!.actor.artist != null) {
                activityArtistName = activityFeedItem!!.actor.artist.name
                activityArtistId = activityFeedItem!!.actor.artistId
            } else if (activityFeedItem!!.`object` != null && activityFeedItem!!.`object`.artistStub != null) {
                activityArtistName = activityFeedItem!!.`object`.artistStub?.name
                activityArtistId = activityFeedItem!!.`object`.artistId
            } else if (activityFeedItem!!.`object` != null && activityFeedItem!!.`object`.eventStub != null) {
                activityArtistName = activityFeedItem!!.`object`.eventStub!!.artistName
                activityArtistId = activityFeedItem!!.`object`.eventStub!!.artistId
            }
        } catch (e: NullPointerException) {
            Log2.reportErrorIf(true, TAG, e)
        }
    }

    /**
     * A like gives the actor_liked title, and other verbs give actor name plus formatted verb.
     * With no item or no actor, the generic feed title is used.
     */
    override fun getToolbarTitle(): String? {
        val actorName: String?
        val activityVerb: String?

        if (activityFeedItem != null && activityFeedItem!!.actor != null) {
            val isLike = "like" == activityFeedItem!!.verb

            if (isLike) {
                return getString(R.string.actor_liked, activityFeedItem!!.actor.actorName)
            } else {
                actorName = activityFeedItem!!.actor?.actorName
                activityVerb = activityFeedItem!!.getActivityTypeFormatted(mActivity)

                return getString(R.string.single_feed_item_title, actorName, activityVerb)
            }
        }

        return getString(R.string.activity_feed)
    }

    override fun getScreenName(): String? {
        return "View Notification Screen"
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // The feed view is added first so it lands at child index 0, which handleItemChanged
        // depends on.
        initFeedLayout(null)
        val linearRootView = requireViewById(R.id.root) as LinearLayout

        // Inflated without attaching, then added, so the header and container follow the feed view
        // in order.
        adTextHeader = LayoutInflater.from(requireContext()).inflate(R.layout.feed_ad_header_text, linearRootView, false) as TextView
        linearRootView.addView(adTextHeader)

        adContainer = LayoutInflater.from(requireContext()).inflate(R.layout.feed_ad_view_holder, linearRootView, false) as FrameLayout
        linearRootView.addView(adContainer)

        // Starts the banner request only after adContainer and adTextHeader exist, since
        // onAdLoaded uses both.
        bind()

        // The default locale's country is passed along with the artist fields as ad targeting.
        val country = Locale.getDefault().country
        NotificationAdHelper.showNotificationAd(
            this,
            linearRootView,
            activityArtistId,
            activityArtistName,
            null,
            country
        ) {
            // The callback reveals the same header the banner uses.
            showAdTextHeader(this)
        }


        // The watch starts after the feed view exists, because each emission rebinds child 0.
        handleItemChanged()
    }

    private fun handleItemChanged() {
        // The emitted value is ignored: each change to the feed URI re-reads the current item by
        // id. Errors are dropped by the empty handler, and the subscription ends with the view.
        disposablesForOnDestroyView.add(DatabaseHelper.get().watchUri(TimeConstants.ACTIVITY_FEED_URI)
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ item ->
                val feedItem = activityFeedItem
                if (feedItem != null) {
                    val itemId = feedItem.id
                    activityFeedItem = DatabaseHelper.getInstance(mActivity).getSingleActivityFeedItem(itemId, AppPreferences.peekInstance().userId)
                    val linearLayout = requireViewById(R.id.root) as LinearLayout
                    // Root linear contains FeedItemView always at 0 position
                    initFeedLayout(linearLayout.getChildAt(0) as? FeedItemView)
                }
            }, {}))
    }

    /**
     * With null, a new view is created and appended to the root; with an existing view, only
     * rebinding happens. A new presenter is built on each call, tagged "bell:" plus the user id.
     */
    private fun initFeedLayout(singleView: FeedItemView?) {
        val linearRootView = requireViewById(R.id.root) as LinearLayout

        val actionPresenter = FeedActionPresenter(mActivity, this, this, "bell:" + AppPreferences.peekInstance().userId, generateBitBundle())
        val newView = singleView ?: activityViewBuilder.createView(activityFeedItem, actionPresenter)

        // createView can return null, in which case the screen shows a toast and leaves.
        if (newView == null) {
            ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred)
            goBack()
            return
        }

        // Header, margins and footer are applied to both new and reused views.
        activityViewBuilder.bindHeader(activityFeedItem!!, newView, actionPresenter)
        activityViewBuilder.applyMargins(newView, true)
        activityViewBuilder.bindFooter(activityFeedItem!!, newView, actionPresenter)

        if (singleView == null) {
            linearRootView.addView(newView)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_single_feed_item
    }

    companion object {
        private val TAG: String = SingleFeedItemFragment::class.java.simpleName

        @JvmStatic
        fun create(activityFeedItemId: Int, feedItem: ActivityFeedItem?): SingleFeedItemFragment {
            val result = SingleFeedItemFragment()

            val argument = Bundle()
            argument.putInt("activity_id", activityFeedItemId)
            argument.putParcelable("activity", feedItem)
            result.arguments = argument

            return result
        }

        /**
         * Takes the fragment because every dependency needs its mActivity.
         */
        private fun createActivityViewBuilder(fragment: SingleFeedItemFragment): FeedItemViewFactory {
            return FeedItemViewFactory(fragment.mActivity,
                    FeedRepository(fragment.mActivity),
                    FeedCache(fragment.mActivity),
                    FeedImageLoader(fragment.mActivity),
                    fragment.mActivity.analyticsHelper)
        }

        private fun showAdTextHeader(fragment: SingleFeedItemFragment) {
            fragment.adTextHeader.visibility = View.VISIBLE
        }

        private fun createAdView(context: Context): MaxAdView {
            // MREC format; bind sizes the APS request from the same format so the bid matches this
            // slot.
            return MaxAdView("YOUR_MAX_AD_UNIT_ID", MaxAdFormat.MREC, context)
        }
    }

    /**
     * Auto refresh is stopped until the APS bid returns. Either outcome is handed to MAX as a
     * local extra before loadAd, so the banner loads once per bind whether or not the bid
     * succeeds.
     */
    private fun bind() {
        adView.setListener(this)
        // Lets stopAutoRefresh take effect at once, holding the banner until the bid is known.
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        adView.stopAutoRefresh()

        val maxFormat = MaxAdFormat.MREC
        val adSizes = maxFormat.size
        val slotUUID = "YOUR_APS_SLOT_UUID"
        val dtbAdSize = DTBAdSize(adSizes.width, adSizes.height, slotUUID)
        val adLoader = DTBAdRequest(requireContext(), DTBAdNetworkInfo(ApsAdNetwork.MAX))
        adLoader.setSizes(dtbAdSize)

        adLoader.loadAd(object : DTBAdCallback {
            // Exceptions are swallowed, so a failed load leaves the container empty.
            override fun onFailure(adError: AdError) {
                try {
                    adView.setLocalExtraParameter("amazon_ad_error", adError)
                    adView.loadAd()
                    adView.startAutoRefresh()
                } catch (exception: Exception) {
                }
            }

            override fun onSuccess(adResponse: DTBAdResponse) {
                try {
                    adView.setLocalExtraParameter("amazon_ad_response", adResponse)
                    adView.loadAd()
                    adView.startAutoRefresh()
                } catch (exception: Exception) {
                }
            }
        })
    }

    /**
     * Runs on each load, including auto-refreshes. The container is cleared and the banner
     * re-attached, so it appears exactly once.
     */
    override fun onAdLoaded(ad: MaxAd) {
        adContainer.removeAllViews()
        // Necessary to "detach" adView from current parent (if exists) and "attach" it to new parent
        (adView.parent as? ViewGroup)?.removeView(adView)
        adContainer.addView(adView)
        adTextHeader.visibility = View.VISIBLE
    }

    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onDestroy() {
        // Destroys the banner only if bind or a callback created it.
        if (adViewDelegate.isInitialized()) {
            adView.destroy()
        }
        super.onDestroy()
    }

    /**
     * Navigation is delegated with this fragment as the host.
     */
    override fun tryToAddFragmentOnTop(fragment: BaseChildFragment, tb: FragmentTransactionOptions): Boolean {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, tb)
    }

    override fun tryToReplaceSelfWithFragment(fragment: BaseChildFragment, tb: FragmentTransactionOptions): Boolean {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, tb)
    }
}
