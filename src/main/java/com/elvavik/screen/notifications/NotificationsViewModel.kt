/*
 * Exposes a notification feed and its loading state to a screen by passing through two streams of
 * the fetcher. On creation it starts an update fetch, and `refresh` starts refresh fetches on
 * demand. Once the first successful result arrives, it sets the stored unread count to zero.
 */
package com.elvavik.screen.notifications

import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.ApiCall
import unnamed.DisposableViewModel
import unnamed.Log2
import unnamed.NotificationRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

class NotificationsViewModel internal constructor(private val notificationsFetcher: NotificationsFetcher) : DisposableViewModel() {

    val notifications: Observable<List<ActivityFeedGroup>>
        get() = notificationsFetcher.successOnlyObservable

    /**
     * Each read of this getter builds a new chain that logs every loading value before passing it
     * on.
     */
    val isLoading: Observable<Boolean>
        get() = notificationsFetcher.loadingOnlyObservable
                .doOnNext { Log2.logNotice(TAG, "loadingOnlyObservable", it) }

    init {
        notificationsFetcher.fetch(ApiCall.UPDATE, true)
        // Once the first notifications arrive, clear the unread count
        notificationsFetcher.successOnlyObservable.firstElement().subscribeBy(onError = { Log2.logDebug(TAG, it) }, onSuccess = { NotificationRepository.getInstance().setUnreadCount(0) }).disposeOnCleared()
    }

    fun refresh() {
        notificationsFetcher.fetch(ApiCall.REFRESH)
    }

    companion object {
        private val TAG = NotificationsViewModel::class.java.simpleName
    }
}
