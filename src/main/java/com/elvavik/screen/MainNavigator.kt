package com.elvavik.screen

import android.os.Bundle
import com.elvavik.InnerScreenRoute
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.base.BaseFragmentContainerActivity
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.view.MainNavigatorView
import com.elvavik.library.search.discover.DiscoverHomeFragment
import com.elvavik.screen.account.AccountContainerFragmentWrapper
import com.elvavik.screen.feed.FeedContainerFragmentWrapper
import com.elvavik.screen.home.DiscoverHomeContainerFragmentWrapper
import com.elvavik.screen.notifications.NotificationsContainerFragmentWrapper
import com.elvavik.screen.search_grid.SearchGridContainerFragmentWrapper
import unnamed.ActionRequiresCredentialsListener
import unnamed.ArgumentChecks
import unnamed.BaseFragment
import unnamed.ChildFragmentNavigation
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ErrorConsumer
import unnamed.FeedSource
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.NotificationRepository
import io.reactivex.rxjava3.core.Observable
import unnamed.PageErrors
import unnamed.RxSchedulers
import unnamed.ScreenNavigator
import unnamed.onMainThread

class MainNavigator(
    private val mActivity: BaseFragmentContainerActivity,
    private val mContainerId: Int,
    private val mMainNavigatorView: MainNavigatorView,
    private var mRoutingInfo: InnerScreenRoute?
) : ScreenNavigator {
    /**
     * History of shown pages, used by back navigation. The first entry is never removed by tab
     * switches.
     */
    private val mIndexStack = ArrayList<NavigationInfo>()

    private var mCurrentlySelectedFragmentIndex = remoteLandingPageIndex
    private var currentlySelectedFragmentTag: String? = null

    private var mOne: ChildFragmentNavigation? = null
    private var mTwo: ChildFragmentNavigation? = null
    private var mThree: ChildFragmentNavigation? = null
    private var mFour: ChildFragmentNavigation? = null
    private var mFive: ChildFragmentNavigation? = null

    private var mCurrentCredentials: Credentials? = null
    private var mRequiresCredentialsListener: ActionRequiresCredentialsListener? = null

    /**
     * Records whether the page needs user credentials, so back navigation can decide to log out.
     */
    internal class NavigationInfo(val index: Int, val pageRequiresUserCreds: Boolean) {
        companion object {
            @JvmStatic
            fun create(index: Int, fragment: BaseFragment?): NavigationInfo =
                NavigationInfo(index, fragment is BaseChildFragment && fragment.requiresUserCredentials())
        }
    }

    /**
     * Fragments shown inside a container are recorded here, and their pages are pushed on the
     * index stack.
     */
    private val mWillShowFragmentListener = ChildFragmentNavigation.WillShowFragmentListener { fragment, index, tag ->
        updateStateAndGetCurrentTag(NavigationInfo.create(index, fragment), tag, true)
    }

    init {
        mMainNavigatorView.showHome()

        mMainNavigatorView.setNavItemClickListener { index ->
            val credentials = mCurrentCredentials
            // Tab changes need registered credentials. Returning true accepts the selection and
            // false rejects it.
            if (credentials != null && credentials.isRegistered) {
                when (index) {
                    DISCOVER_INDEX -> showDiscover(true, null)
                    SEARCH_INDEX -> showSearch(true, null)
                    FEED_INDEX -> showFeed(true, null)
                    NOTIFICATIONS_INDEX -> showNotifications(true, null)
                    ACCOUNT_INDEX -> showAccount(true, null)
                }
                true
            } else {
                // Tapping the tab that is already selected raises no credentials request.
                if (mCurrentlySelectedFragmentIndex != index) {
                    unnamed.Log2.logDebug(TAG, "Action requires credentials")
                    mRequiresCredentialsListener?.onActionRequiresCredentials(null)
                }
                false
            }
        }
        // The badge starts from the stored unread count until watchNotificationCount emits.
        mMainNavigatorView.setNotificationCount(AppPreferences.peekInstance().unreadNotifications)
    }

    private fun createWrapper(index: Int): ChildFragmentNavigation? =
        when (index) {
            DISCOVER_INDEX -> DiscoverHomeContainerFragmentWrapper(
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener,
                when (mRoutingInfo?.getEnabled()) {
                    false -> mRoutingInfo?.getLabel()
                    else -> null
                }
            )
            SEARCH_INDEX -> SearchGridContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
            FEED_INDEX -> FeedContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
            NOTIFICATIONS_INDEX -> NotificationsContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
            ACCOUNT_INDEX -> AccountContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
            else -> {
                PageErrors.reportIllegalArgument("no page for index: ", index)
                null
            }
        }

    /**
     * Unlike the tab click check, this also requires the credentials to be valid.
     */
    private fun hasValidUserCreds(): Boolean {
        val creds = mCurrentCredentials
        return creds != null && creds.isValid && creds.isRegistered
    }

    private fun showAccount(addToBackStack: Boolean, args: Bundle?) {
        // Re-showing is skipped only when this tab is already selected, its wrapper exists, no
        // routing is pending and its first fragment is showing. Pending routing always forces a
        // show.
        if (
            (mCurrentlySelectedFragmentIndex == ACCOUNT_INDEX) &&
            (mFive != null) &&
            (mRoutingInfo == null) &&
            mFive!!.isFirstFragmentShowing()
        ) {
            return
        }
        if (mFive == null) {
            mFive = AccountContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
        }
        showFragment(mFive!!, ACCOUNT_INDEX, addToBackStack, args, ACCOUNT_FRAG_TAG)
    }

    private fun showDiscover(addToBackStack: Boolean, args: Bundle?) {
        if (
            (mCurrentlySelectedFragmentIndex == DISCOVER_INDEX) &&
            (mOne != null) &&
            (mRoutingInfo == null) &&
            mOne!!.isFirstFragmentShowing()
        ) {
            return
        }
        if (mOne == null) {
            mOne = DiscoverHomeContainerFragmentWrapper(mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener,
                when (mRoutingInfo?.getEnabled()) {
                    false -> mRoutingInfo?.getLabel()
                    else -> null
                }
            )
        }
        showFragment(mOne!!, DISCOVER_INDEX, addToBackStack, args, DISCOVER_FRAG_INDEX_TAG)
    }

    private fun showFeed(addToBackStack: Boolean, args: Bundle?) {
        if (
            (mCurrentlySelectedFragmentIndex == FEED_INDEX) &&
            (mThree != null) &&
            (mRoutingInfo == null) &&
            mThree!!.isFirstFragmentShowing()
        ) {
            return
        }
        if (mThree == null) {
            mThree = FeedContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
        }
        showFragment(mThree!!, FEED_INDEX, addToBackStack, args, FEED_FRAG_TAG)
    }

    private fun showFragment(
        container: ChildFragmentNavigation,
        navIndex: Int,
        addToBackStack: Boolean,
        args: Bundle?,
        tag: String
    ) {
        // Only the Discover tab pops one step beyond the back stack. Example: with 2 back stack
        // entries, Discover gives count 3 and Search gives 2. Each pass drops the newest index
        // entry, but the first entry always stays.
        val isFirst = tag == DISCOVER_FRAG_INDEX_TAG
        val count = mActivity.supportFragmentManager.backStackEntryCount + if (isFirst) 1 else 0
        for (i in 0 until count) {
            mActivity.supportFragmentManager.popBackStackImmediate()
            val index = mIndexStack.size - 1
            if (index > 0) { // Never remove first item.
                mIndexStack.removeAt(index)
            }
        }

        // Discover's content is shown again only when count is at most 1, i.e. its back stack was
        // empty. Other tabs always show their content.
        if (!isFirst || count <= 1) {
            unnamed.Log2.logWarning(TAG, "show again fragment first = " + isFirst + ", count=" + count)
            container.showContent(args, addToBackStack)
        }

        updateStateAndGetCurrentTag(NavigationInfo.create(navIndex, container.getCurrentChild()), tag, true)
        // Routing info is handed to the container once and then cleared, so a later tab switch
        // does not route again.
        container.performRouting(mActivity, mRoutingInfo)
        mRoutingInfo = null
    }

    private fun showNotifications(addToBackStack: Boolean, args: Bundle?) {
        if (
            (mCurrentlySelectedFragmentIndex == NOTIFICATIONS_INDEX) &&
            (mFour != null) &&
            (mRoutingInfo == null) &&
            mFour!!.isFirstFragmentShowing()
        ) {
            return
        }
        if (mFour == null) {
            mFour = NotificationsContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
        }

        showFragment(mFour!!, NOTIFICATIONS_INDEX, addToBackStack, args, NOTIFICATIONS_FRAG_TAG)
    }

    private fun showSearch(addToBackStack: Boolean, args: Bundle?) {
        unnamed.Log2.logWarning(TAG, "showSearch")
        if (
            (mCurrentlySelectedFragmentIndex == SEARCH_INDEX) &&
            (mTwo != null) &&
            (mRoutingInfo == null) &&
            mTwo!!.isFirstFragmentShowing()
        ) {
            return
        }
        if (mTwo == null) {
            mTwo = SearchGridContainerFragmentWrapper(
                mActivity,
                mActivity.supportFragmentManager,
                mContainerId,
                mWillShowFragmentListener
            )
        }
        showFragment(mTwo!!, SEARCH_INDEX, addToBackStack, args, SEARCH_FRAG_INDEX_TAG)
    }

    private fun updateStateAndGetCurrentTag(navInfo: NavigationInfo, tag: String?, addToStack: Boolean): String? {
        // An explicit tag wins. Otherwise the tab's fixed tag is used, so back navigation can
        // rebuild the tag from the index alone.
        val tmpTag = tag ?: when (navInfo.index) {
            DISCOVER_INDEX -> DISCOVER_FRAG_INDEX_TAG
            SEARCH_INDEX -> SEARCH_FRAG_INDEX_TAG
            FEED_INDEX -> FEED_FRAG_TAG
            NOTIFICATIONS_INDEX -> NOTIFICATIONS_FRAG_TAG
            ACCOUNT_INDEX -> ACCOUNT_FRAG_TAG
            else -> {
                // For an unknown index, nothing is updated and null is returned.
                ArgumentChecks.throwIllegalArgument("Unknown index ", navInfo.index)
                return null
            }
        }

        mCurrentlySelectedFragmentIndex = navInfo.index
        currentlySelectedFragmentTag = tmpTag
        mMainNavigatorView.setCurrentlySelectedIndex(mCurrentlySelectedFragmentIndex)

        unnamed.Log2.logWarning(TAG, "Adding index to backstack", mCurrentlySelectedFragmentIndex)
        // Back navigation passes false so the page it returns to is not pushed twice.
        if (addToStack) {
            mIndexStack.add(navInfo)
        }
        return tmpTag
    }

    /**
     * The wrapper for the selected tab must already exist, or the !! throws.
     */
    fun currentNavigator(): FeedSource? =
        when (mCurrentlySelectedFragmentIndex) {
            DISCOVER_INDEX -> mOne!!.getNavigator()
            SEARCH_INDEX -> mTwo!!.getNavigator()
            FEED_INDEX -> mThree!!.getNavigator()
            NOTIFICATIONS_INDEX -> mFour!!.getNavigator()
            ACCOUNT_INDEX -> mFive!!.getNavigator()
            else -> null
        }

    /**
     * Returns null while the Discover home fragment is showing, true when the child or a logout
     * handled back, and false otherwise.
     */
    fun onBackPressed(): Boolean? {
        val tag = currentlySelectedFragmentTag
        if (tag != null) {
            val fragment = mActivity.supportFragmentManager.findFragmentByTag(tag)
            if (fragment is DiscoverHomeFragment) {
                return null
            } else if (fragment is BaseChildFragment && fragment.onBackPressed()) {
                return true
            } else if (!mIndexStack.isEmpty()) {
                // This is the entry back would return to. With a single entry there is none, so
                // the stack is cleared and false is returned.
                val navInfo = if (mIndexStack.size >= 2) mIndexStack[mIndexStack.size - 2] else null
                // Going back to a page that needs user credentials without valid ones logs out
                // instead of showing that page.
                return if (navInfo != null && navInfo.pageRequiresUserCreds && !hasValidUserCreds()) {
                    mActivity.logout()
                    true
                } else {
                    if (navInfo != null) {
                        // Passing false keeps the entry we return to from being pushed again. The
                        // newest entry is then removed.
                        updateStateAndGetCurrentTag(navInfo, null, false)
                        unnamed.Log2.logWarning(TAG, "Popping index from backstack", mCurrentlySelectedFragmentIndex)
                        val index = mIndexStack.size - 1
                        mIndexStack.removeAt(index)
                    } else {
                        mIndexStack.clear()
                    }
                    false
                }
            }
            return false
        }
        return false
    }

    /**
     * Only wrappers flagged in the saved bundle are recreated. Each one then restores its own view
     * state.
     */
    fun onViewStateRestored(mainNavState: Bundle?) {
        if (mainNavState != null) {
            // recreate the fragments
            if (mainNavState.getBoolean(ONE_CONTAINER_STATE, false)) {
                mOne = createWrapper(DISCOVER_INDEX)
            }
            if (mainNavState.getBoolean(TWO_CONTAINER_STATE, false)) {
                mTwo = createWrapper(SEARCH_INDEX)
            }
            if (mainNavState.getBoolean(THREE_CONTAINER_STATE, false)) {
                mThree = createWrapper(FEED_INDEX)
            }
            if (mainNavState.getBoolean(FOUR_CONTAINER_STATE, false)) {
                mFour = createWrapper(NOTIFICATIONS_INDEX)
            }
            if (mainNavState.getBoolean(FIVE_CONTAINER_STATE, false)) {
                mFive = createWrapper(ACCOUNT_INDEX)
            }

            mOne?.onViewStateRestored()
            mTwo?.onViewStateRestored()
            mThree?.onViewStateRestored()
            mFour?.onViewStateRestored()
            mFive?.onViewStateRestored()

            // Without a stored index, Discover is restored.
            val saveIndex = mainNavState.getInt(BOTTOM_INDEX, DISCOVER_INDEX)
            // Both callbacks show the saved tab, so it is shown whether this one-item stream
            // succeeds or fails. The tab is pushed on the stack.
            Observable.just(true)
                .onMainThread()
                .subscribe(
                    { show(saveIndex, null, true) },
                    { show(saveIndex, null, true) }
                )
        }
    }

    fun saveState(): Bundle? {
        val bundle = Bundle()
        // The selected tab is always stored, and each existing wrapper is flagged so it can be
        // recreated on restore.
        bundle.putInt(BOTTOM_INDEX, mCurrentlySelectedFragmentIndex)

        mOne?.let { bundle.putBoolean(ONE_CONTAINER_STATE, true) }
        mTwo?.let { bundle.putBoolean(TWO_CONTAINER_STATE, true) }
        mThree?.let { bundle.putBoolean(THREE_CONTAINER_STATE, true) }
        mFour?.let { bundle.putBoolean(FOUR_CONTAINER_STATE, true) }
        mFive?.let { bundle.putBoolean(FIVE_CONTAINER_STATE, true) }

        return if (bundle.isEmpty) {
            null
        } else {
            bundle
        }
    }

    fun setOnActionRequiresCredentialsListener(listener: ActionRequiresCredentialsListener?) {
        mRequiresCredentialsListener = listener
    }

    fun setRoutingInfo(info: InnerScreenRoute?) {
        mRoutingInfo = info
    }

    @JvmOverloads
    fun show(index: Int, args: Bundle?, addToBackStack: Boolean = false) {
        when (index) {
            DISCOVER_INDEX -> showDiscover(addToBackStack, args)
            SEARCH_INDEX -> showSearch(addToBackStack, args)
            FEED_INDEX -> showFeed(addToBackStack, args)
            NOTIFICATIONS_INDEX -> showNotifications(addToBackStack, args)
            ACCOUNT_INDEX -> showAccount(addToBackStack, args)
            else -> PageErrors.reportIllegalArgument("no page for index: ", index)
        }
    }

    /**
     * Credentials start as null until the first emission. Until then, tab clicks are rejected.
     */
    fun watchCredentials(): Disposable =
        Credentials.observeCredentialsOnMainThread()
            .subscribe({ credentials -> mCurrentCredentials = credentials as Credentials? }, ErrorConsumer(TAG))

    /**
     * Unread counts are read on the background scheduler and pushed to the view's badge on the
     * main thread.
     */
    fun watchNotificationCount(): Disposable =
        NotificationRepository.getInstance().observeUnreadCount()
            .subscribeOn(RxSchedulers.background())
            .onMainThread()
            .subscribe(
                { count: Int -> updateNotificationCount(this, count) },
                ErrorConsumer(TAG)
            )

    override fun showFragment(
        transactionInfo: FragmentTransactionOptions,
        fragment: BaseFragment,
        navIndex: Int,
        tag: String?,
        replace: Boolean
    ) {
        // Update State
        val finalTag = updateStateAndGetCurrentTag(NavigationInfo.create(navIndex, fragment), tag, true)

        // set routing
        mRoutingInfo?.let { routingInfo: InnerScreenRoute ->
            val arguments = Bundle()
            arguments.putParcelable("inner_screen_route", routingInfo)
            mRoutingInfo = null
            fragment.arguments = arguments
        }

        // show the fragment
        mActivity.supportFragmentManager
            .beginTransaction()
            .apply {
                transactionInfo.applyTo(this)
                // Replace removes what is in the container; add stacks the fragment on top of it.
                if (replace) {
                    replace(mContainerId, fragment, finalTag)
                } else {
                    add(mContainerId, fragment, finalTag)
                }
                commit()
            }
    }

    companion object {
        private val TAG: String = MainNavigator::class.java.simpleName

        // These tokens are used to store the state of the child fragment and they will be used to
        // re-create the fragments on view state restore.
        // DO NOT CHANGE THESE TOKENS, UNLESS WE EXPLICITLY HAVE TO.
        const val ONE_CONTAINER_STATE: String = "main_navigator:one_container_state"
        /**
         * Saved state is read back with these keys, so renaming one drops that wrapper on restore.
         */
        const val TWO_CONTAINER_STATE: String = "main_navigator:two_container_state"
        const val THREE_CONTAINER_STATE: String = "main_navigator:three_container_state"
        const val FOUR_CONTAINER_STATE: String = "main_navigator:four_container_state"
        const val FIVE_CONTAINER_STATE: String = "main_navigator:five_container_state"

        // store the bottom navigation
        const val BOTTOM_INDEX: String = "bottom_index_screen"

        // list of strings for fragments that are part of the bottom navigation
        const val DISCOVER_FRAG_INDEX_TAG = "first_fragment"
        const val SEARCH_FRAG_INDEX_TAG = "second_fragment"
        const val FEED_FRAG_TAG = "third_fragment"
        const val NOTIFICATIONS_FRAG_TAG = "fourth_fragment"
        const val ACCOUNT_FRAG_TAG = "fifth_fragment"

        /**
         * Always 0, the same as DISCOVER_INDEX, which is the initial selection.
         */
        @JvmStatic
        val remoteLandingPageIndex: Int
            get() = 0

        // bottom navigation indexes
        const val DISCOVER_INDEX: Int = 0
        const val SEARCH_INDEX: Int = 1
        const val FEED_INDEX: Int = 2
        const val NOTIFICATIONS_INDEX: Int = 3
        const val ACCOUNT_INDEX: Int = 4

        /**
         * Lets the notification subscription update the badge of this navigator's view.
         */
        private fun updateNotificationCount(navigator: MainNavigator, count: Int) {
            navigator.mMainNavigatorView.setNotificationCount(count)
        }
    }
}
