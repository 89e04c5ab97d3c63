/*
 * Shows the notifications list with Compose and turns a tapped notification group into navigation.
 * The view model's Rx streams for the loading flag and the notification groups are collected as
 * Compose state, so the list redraws whenever either stream emits. The list's refresh callback
 * calls back into the view model. Navigation requests from child screens are passed to
 * FragmentNavigation with this fragment as the host. A tap picks its destination from the item's
 * verb and records analytics for single items, and any exception on that path is reported instead
 * of crashing.
 */
package com.elvavik.screen.notifications

import androidx.compose.material.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.library.core.model.feed.FeedItemInterface
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.GroupFeedItemLauncher
import com.elvavik.screen.SingleFeedItemLauncher
import com.elvavik.screen.comment.CommentActivity

import com.elvavik.library.core.compose.AppTheme
import unnamed.FragmentNavigation
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.AnalyticsEvents.NotificationItemEvents

class NotificationsComposeFragment : Hilt_NotificationsComposeFragment() {

    companion object {
        private val TAG = NotificationsComposeFragment::class.java.simpleName

        fun create() = NotificationsComposeFragment()
    }

    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes and is
     * shared by every recomposition of the content below.
     */
    private val notificationsViewModel: NotificationsViewModel by viewModels()

    override fun getScreenName(): String {
        return "Notifications Screen"
    }

    override fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
            // Until the streams first emit, the list sees isLoading as false and notifications as
            // null, so NotificationsListView must accept a null list.
            val isLoading by notificationsViewModel.isLoading.subscribeAsState(initial = false)
            val notifications by notificationsViewModel.notifications.subscribeAsState(initial = null)
            AppTheme {
                // Taps go to onNotificationClicked, and the refresh callback reruns the view
                // model's refresh.
                Scaffold(
                    topBar = {
                        NotificationsTitle()
                    }
                ) { padding ->
                    NotificationsListView(notifications, { group -> onNotificationClicked(group) }, isLoading, { notificationsViewModel.refresh() })
                }
            }
        }
    }

    override fun requiresUserCredentials(): Boolean = true

    override fun tryToAddFragmentOnTop(
        fragment: BaseChildFragment,
        options: FragmentTransactionOptions
    ): Boolean {
        // This fragment is passed as the host, so the new fragment is stacked in this screen's
        // navigation.
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options)
    }

    override fun tryToReplaceSelfWithFragment(
        fragment: BaseChildFragment,
        options: FragmentTransactionOptions
    ): Boolean {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options)
    }

    /**
     * A single item opens the event page for event related verbs, the comment screen for comments
     * and the feed item page otherwise.
     * A group opens the group page for RSVP messages or the comment screen for comments.
     */
    private fun onNotificationClicked(activityFeedGroup: ActivityFeedGroup) {
        // Failures here, such as a failed cast or an empty activities list, go to
        // Log2.reportException and the tap then does nothing.
        try {
            if (activityFeedGroup.isSingleItem) {
                // Only the first activity is used, and the cast throws if it is some other
                // FeedItemInterface type.
                val activityFeedItem = activityFeedGroup.activities[0] as ActivityFeedItem
                analyticsHelper.trackEvent(NotificationItemEvents.notificationItem(activityFeedItem.id))
                analyticsHelper.trackAction("List Item Click", activityFeedItem.verb)

                val verb = activityFeedItem.verb
                val eventStub = activityFeedItem.`object`.eventStub
                // The event page needs both an event stub and one of these four verbs. For
                // example, "user_post" without a stub falls through to the single feed item page,
                // and "comment" with a stub still opens the comment screen.
                if (eventStub != null && (verb == "user_post" || verb == "ask_rate" || verb == "artist_post" || verb == "message_rsvps")) {
                    EventLauncher.openEvent(fragmentNavigator, eventStub.id, activityFeedItem.`object`.eventStub, generateBitBundle())
                } else if (activityFeedItem.verb == "comment") {
                    baseActivity.startActivitySlideUp(CommentActivity.createIntent(baseActivity, activityFeedItem))
                } else {
                    SingleFeedItemLauncher.openSingleFeedItem(fragmentNavigator, activityFeedItem.id, activityFeedItem)
                }
            } else {
                val verb = activityFeedGroup.verb
                // Groups with a verb other than these two are ignored.
                if (verb == "message_rsvps") {
                    GroupFeedItemLauncher.open(fragmentNavigator, activityFeedGroup, 0, 984)
                } else if (verb == "comment") {
                    // A comment group opens the comment screen for its first activity only.
                    baseActivity.startActivitySlideUp(CommentActivity.createIntent(baseActivity, activityFeedGroup.activities[0] as FeedItemInterface))
                }
            }
        } catch (e: Exception) {
            Log2.reportException(e)
        }
    }
}
