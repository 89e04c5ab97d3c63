/*
 * Shows the signed-in user's notifications in a pull-to-refresh list and routes taps on them to
 * the matching screen. initLayout wires the list, registers the adapter's scroll and click
 * callbacks, and then subscribes to the view model's notifications and loading streams. Both
 * subscriptions are disposed with the view, and the adapter is released once the view is
 * destroyed.
 */
package com.elvavik.screen.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.R
import com.elvavik.library.core.base.BaseDataBindingChildFragment
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.library.core.util.rx.observeOnMainThread
import com.elvavik.library.core.view.SimpleList
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.GroupFeedItemLauncher
import com.elvavik.screen.SingleFeedItemLauncher
import com.elvavik.screen.comment.CommentActivity
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.subscribeBy
import navigation.FragmentNavigation
import logging.Logger
import databinding.NotificationsBinding
import analytics.ItemIds
import events.ScrollToTopBus
import ui.disableRefreshIfNotLoading

@AndroidEntryPoint
class NotificationsFragment : BaseDataBindingChildFragment<NotificationsBinding>(), FragmentNavigation {
    /**
     * Scoped to this fragment, so the loaded notifications survive view recreation.
     */
    private val notificationsViewModel:NotificationsViewModel by viewModels()
    /**
     * Created on first access and kept for the fragment's lifetime, so each recreated list view is
     * given the same instance.
     */
    private val notificationsAdapter by lazy { NotificationsAdapter()}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = NotificationsBinding.inflate(inflater, container, false)

    override fun getScreenName() = "Notifications Screen"

    override fun getToolbarTitle() = getString(R.string.notifications)

    override fun isBackButtonVisible() = false

    override fun requiresUserCredentials() = true

    override fun initLayout(binding: NotificationsBinding, savedInstanceState: Bundle?) {

        binding.simpleListView.setUp(
            SimpleList.builder()
                .setOnRefreshListener { analyticsHelper.trackEvent("Refresh Pull", "Notification List")
                    // Records the pull in analytics, then asks the view model to reload; results
                    // arrive through the notifications stream.
                    notificationsViewModel.refresh()
                    true }
                .setRefreshEnabled(true)
                .setEmptyText(resources.getString(R.string.no_notifications))
                .setAdapter(notificationsAdapter)
                .setLayoutManager(LinearLayoutManager(context))
            .build())


        // Goes through the nullable viewBinding, so a callback that fires after the view is gone
        // does nothing.
        notificationsAdapter.setOnScrollToTopListener { viewBinding?.simpleListView?.recyclerView?.smoothScrollToPosition(0) }
        notificationsAdapter.setItemClickListener { activityFeedGroup, position ->
            try {
                // Comparing with true also covers a null group, which then falls past the else-if
                // and is ignored.
                if (activityFeedGroup?.isSingleItem == true) {
                    // If the first activity is not an ActivityFeedItem, or the list is empty, the
                    // resulting exception is caught and logged below.
                    val activityFeedItem = activityFeedGroup.activities[0] as ActivityFeedItem
                    //analytics
                    analyticsHelper.trackItem(ItemIds.of(activityFeedItem.id))

                    analyticsHelper.trackEvent("List Item Click", activityFeedItem.verb)

                    // An event opens only when the object carries an event stub and the verb is
                    // one of four. For example, "ask_rate" without a stub is not "comment", so it
                    // goes to the single-item launcher.
                    if (activityFeedItem.`object`.eventStub != null && (activityFeedItem.verb == "user_post" || activityFeedItem.verb == "ask_rate" || activityFeedItem.verb == "artist_post" || activityFeedItem.verb == "message_rsvps")) {
                        EventLauncher.openEvent(fragmentNavigator, activityFeedItem.`object`.eventStub!!.id, activityFeedItem.`object`.eventStub, generateBitBundle())
                    } else if (activityFeedItem.verb == "comment") {
                        mActivity.startActivitySlideUp(CommentActivity.createIntent(mActivity, activityFeedItem))
                    } else {
                        SingleFeedItemLauncher.openSingleFeedItem(fragmentNavigator, activityFeedItem.id, activityFeedItem)
                    }
                } else if (activityFeedGroup != null) {
                    if (activityFeedGroup.verb == "message_rsvps") {
                        // This branch and the final else differ only in the last argument passed
                        // to the group launcher.
                        GroupFeedItemLauncher.open(fragmentNavigator,  activityFeedGroup,  0,  984)
                    } else if (activityFeedGroup.verb == "comment") {
                        // A comment group opens the comment screen for its first activity only.
                        mActivity.startActivitySlideUp(CommentActivity.createIntent(mActivity, activityFeedGroup.activities[0]))
                    } else {
                        GroupFeedItemLauncher.open(fragmentNavigator,  activityFeedGroup,  0, 976)
                    }
                }
            } catch (e: Exception) {
                // Routing failures are logged instead of crashing the screen.
                Logger.logException(e)
            }
        }

        // Each emission replaces the adapter's items and posts 0 on the scroll-to-top bus.
        notificationsViewModel.notifications
            .subscribeBy(
                onNext = {
                    notificationsAdapter.setItems(it, false, true)
                    ScrollToTopBus.get().post(0)
                },
                onError = { Logger.logError(TAG, it) })
            .disposeOnDestroyView()

        // Switched to the main thread because the callback touches the refresh layout.
        notificationsViewModel.isLoading
            .observeOnMainThread()
            .subscribe { isLoading ->
                viewBinding?.simpleListView?.refreshLayout?.disableRefreshIfNotLoading(isLoading)
            }.disposeOnDestroyView()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super, so the adapter is released once the view teardown has finished.
        notificationsAdapter.release()
    }

    companion object {
        val TAG: String = NotificationsFragment::class.java.simpleName
        /**
         * Gives callers a fragment with no arguments.
         */
        fun create() = NotificationsFragment()
    }

}
