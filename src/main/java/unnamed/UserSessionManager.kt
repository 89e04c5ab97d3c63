/*
 * Runs the signed-in user's session: sign-in starts a batch of asynchronous API calls that load
 * profile, connections, settings, notification count and other user data, sign-out wipes stored
 * data and stops playback, and subscription or user-id changes trigger reloads. initializeUserData
 * loads the "me" data only for registered credentials, through initializeMeData. initializeMeData
 * and ConnectionsUpdateCallback share syncPrefs.lastUpdated and SyncStatus: the first reads the
 * timestamp to decide whether to show sync progress, and the second stamps it and clears the flag.
 * checkUserIdChanged pairs getMe with ConnectionsRefreshCallback, which reloads the me data when
 * the user id differs after the call.
 */
package unnamed

import android.content.Context
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.provider.spotify.UpdateSpotifyRefreshTokenTask
import com.elvavik.library.search.discover.DiscoverSectionsDao
import com.elvavik.service.NotificationTokenRegistrationService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Manages user session lifecycle including initialization on sign-in/sign-out.
 */
class UserSessionManager(
    private val context: Context,
    private val apiClient: BitApiClient,
    private val syncPrefs: CacheExpiry,
    private val retrofit: Retrofit,
    private val subscriptionsManager: SubscriptionsManager,
    private val userPreferences: AppPreferences,
    private val dao: ElvavikDao,
    private val userSession: CurrentUser,
    private val contentResolver: ContentResolverInterface,
    private val appSettings: AppSettings,
    private val discoverRepository: SettingsStore,
    private val requestQueue: NotificationSettingsRepository,
    private val scope: ApplicationScope
) : UserSession {

    /**
     * Initialize user data after authentication.
     */
    override fun initializeUserData(event: EventTracker) {
        Log2.logWarning(TAG, "initializing user data")
        SessionInitializer.start()
        val credentials = Credentials.getCurrent()
        // Unregistered credentials skip only the me-data load; the tile and search-genre requests
        // below still run for every credential type.
        if (credentials.isRegistered) {
            initializeMeData()
        } else {
            Log2.logWarning(
                TAG,
                "cannot access user data so skipping initialization for",
                credentials.authMethod,
                "credentials"
            )
        }

        TileCache.getInstance(context).requestTiles(context)

        // The genres response is discarded by EmptyCallback, so neither success nor failure is
        // acted on here.
        apiClient.getSearchGenres(EmptyCallback())
    }

    /**
     * Clean up user session data on logout.
     * Clears preferences, stored data and caches, stops playback and resets the analytics user id.
     */
    override fun clearUserData() {
        // Undoes what initializeMeData set up: Facebook tracking and the Spotify token task are
        // stopped here, and the Firebase user id set at sign-in is cleared at the end.
        FacebookLoginHelper.stopFacebookTracking()
        UpdateSpotifyRefreshTokenTask.cancel()

        // Clear user data
        UserDataCleaner.clearUserData(context)

        // Clears the prefs
        userPreferences.clearAll()

        // Clear table data
        dao.clearAll()

        // Clear the discover sections
        DiscoverSectionsDao.deleteSections(context)

        // Clear tiles
        TileCache.getInstance(context).clearCache(context)

        // Ensure music is stopped before logout
        PlaybackManager.getInstance().releasePlayer()

        // Reset Firebase user id
        FirebaseAnalytics.getInstance(context).setUserId(null)
    }

    override fun onSubscriptionsChanged(event: Collection<*>) {
        // Zeroing the subscriptions timestamp marks the cached subscriptions stale before the
        // refresh runs. Any Throwable from refresh is only logged, so a failed refresh never
        // escapes the launched coroutine.
        syncPrefs.setSubscriptionsLastUpdated(0L)
        scope.launch {
            try {
                subscriptionsManager.refresh()
            } catch (x: Throwable) {
                Log2.logWarning(TAG, "Error getting current subscriptions")
            }
        }
    }

    /**
     * The callback receives the user id as it is now, before getMe runs, so it can compare it with
     * the id held after the response.
     */
    override fun checkUserIdChanged() {
        apiClient.getMe(
            ConnectionsRefreshCallback(
                userSession.userId,
                this
            )
        )
    }

    /**
     * Initialize user's "me" data including profile, connections, and preferences.
     *
     * @param set_me_api_call Whether to make API call to fetch /me profile
     */
    private fun initializeMeData(set_me_api_call: Boolean = true) {
        Log2.logWarning(TAG, "initializing user me data")

        // ConnectionsRefreshCallback passes false because its getMe call has just completed, which
        // avoids a second fetch.
        if (set_me_api_call) {
            apiClient.getMe(null)
        }

        FacebookLoginHelper.refreshAccessToken()

        NotificationTokenRegistrationService.TokenRegistrationScheduler.schedule(null)

        // A timestamp of 0 means connections have never been stored or were reset. Only then is
        // the sync indicator raised, and ConnectionsUpdateCallback lowers it on either outcome.
        val shouldRefreshAllConnections = syncPrefs.lastUpdated == 0L
        if (shouldRefreshAllConnections) {
            SyncStatus.instance.setInProgress(true)
        }

        FirebaseAnalytics.getInstance(context).setUserId(AppPreferences.peekInstance().userId.toString())

        apiClient.getConnections(
            ConnectionsUpdateCallback(syncPrefs, shouldRefreshAllConnections)
        )

        apiClient.updateDevice(Analytics.getInstance().device, LoggingCallback(TAG))
        // Settings success is ignored, and failures reach logFailure.
        requestQueue.fetchSettings().subscribe({}, { logFailure(it) })
        apiClient.fetchSyncedAccounts(null)

        // refresh the notification badge count
        apiClient.getNotificationCount(object : ApiCallback<Any>() {

            override fun onError(call: Call<Any>, error: ApiError) {
                Log2.logWarning(TAG, "Error getting notification count")
            }

            override fun onSuccess(call: Call<Any>, result: Response<Any>) {
                // A missing body, a missing key or a JSON null all yield 0. For example,
                // {"total_notifications": 5} stores 5 in both the preferences and the repository.
                val responseObject = result.body() as JsonObject?
                val totalNotifications = responseObject?.get("total_notifications")
                val notificationsCount = if (totalNotifications == null ||
                    totalNotifications.isJsonNull
                ) 0 else totalNotifications.asInt
                userPreferences.setUnreadNotifications(notificationsCount)
                NotificationRepository.getInstance().setUnreadCount(notificationsCount)
            }
        })

        apiClient.getMyTrackedGenres(null)

        apiClient.getManagedArtists(null)
    }

    private fun logFailure(x: Throwable) {
        // Only the throwable's cause is logged, and that cause may be null.
        Log2.logDebug(TAG, x.cause)
    }

    /**
     * Empty callback for fire-and-forget API calls.
     */
    private class EmptyCallback : ApiCallback<Any>() {
        override fun onSuccess(call: Call<Any>, result: Response<Any>) {}
        override fun onError(call: Call<Any>, error: ApiError) {}
    }

    /**
     * Callback that updates sync timestamp after connections fetch completes.
     */
    private class ConnectionsUpdateCallback(
        private val syncPrefs: CacheExpiry,
        private val needToRefreshAllConnections: Boolean
    ) :
        ApiCallback<Any>() {

        /**
         * On failure lastUpdated is left unchanged. If it was 0, the next initializeMeData again
         * treats the run as a full refresh.
         */
        override fun onError(call: Call<Any>, error: ApiError) {
            Log2.logDebug(TAG, error.throwable)
            if (needToRefreshAllConnections) {
                SyncStatus.instance.setInProgress(false)
            }
        }

        override fun onSuccess(call: Call<Any>, result: Response<Any>) {
            Log2.logInfo(TAG, "connections updated")
            // The stamp is written only on success, so later runs see a nonzero value and skip
            // raising the sync indicator.
            syncPrefs.lastUpdated = System.currentTimeMillis()
            if (needToRefreshAllConnections) {
                SyncStatus.instance.setInProgress(false)
            }
        }
    }

    /**
     * Callback that checks if user ID has changed after refreshing user data.
     */
    private class ConnectionsRefreshCallback(
        private val userId: Int,
        private val manager: UserSessionManager
    ) : ApiCallback<Any>() {

        override fun onError(call: Call<Any>, error: ApiError) {
            Log2.logDebug(TAG, error.throwable)
        }

        override fun onSuccess(call: Call<Any>, result: Response<Any>) {
            val currentUserId = userId
            // A captured id of 0 never triggers a reload. If the captured id was 42 and
            // userSession now reports 57, the me data is reloaded without another getMe.
            if (currentUserId != 0 && currentUserId != manager.userSession.userId) {
                Log2.logWarning(TAG, "User id changed, getting users data")
                manager.initializeMeData(false)
            }
        }
    }

    companion object {
        /**
         * Shared as the log tag by the manager and its nested callbacks.
         */
        private val TAG = UserSessionManager::class.java.simpleName
    }
}
