/*
 * Registers the device's push token through an RxWorker. The token comes from input data, or else
 * from Firebase Messaging with a three-second timeout, in which case it is combined with the
 * sender id. The worker stores the token in preferences and hands it to the push tracker. It then
 * asks the API to update the device only when credentials are valid and, on Android 13 and later,
 * notification permission is granted. A Device result maps to success and sets the save-token flag
 * to true, while any error maps to failure. schedule enqueues the work with the token in input
 * data and a connected-network requirement.
 */
package com.elvavik.service

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.elvavik.R
import com.elvavik.library.core.model.v3.device.Device
import com.elvavik.library.core.preference.Credentials
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import unnamed.Analytics
import unnamed.BitApiClient
import unnamed.BitPreferences
import unnamed.Log2
import unnamed.RxSchedulers
import unnamed.RxUtils2
import unnamed.TaskRx
import unnamed.TokenUtils
import unnamed.WorkJobs
import unnamed.fail
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class NotificationTokenRegistrationService(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {

    override fun createWork(): Single<ListenableWorker.Result> {
        Log2.logWarning(TAG, "onStartJob")

        val tokenExtra: String? = inputData.getString(TokenRegistrationScheduler.KEY_FCM_TOKEN)
        // A token passed in input is used as-is; only a freshly fetched token goes through
        // resolveToken and createToken to be combined with the sender id.
        val token = tokenExtra?.let {
            Single.just(it)
        } ?: TaskRx.toSingle(TokenRegistrationScheduler.TIMEOUT_MILLIS, null, TokenRegistrationScheduler::fetchFcmToken)
            .map {
                resolveToken(this, it, applicationContext.getString(R.string.gcm_defaultSenderId))
            }

        // The token is saved and registered with the push tracker before the credential check, so
        // it is stored even when no server update is attempted.
        return token.subscribeOn(RxSchedulers.backgroundScheduler()).flatMap { storedToken ->
            BitPreferences.getExistingInstance().setDeviceNotificationToken(storedToken)
            Analytics.getInstance().getPushTracker().registerToken(applicationContext, storedToken)

            if (!Credentials.getCurrent().isInvalid()) {
                // On TIRAMISU and later the POST_NOTIFICATIONS runtime permission must be granted
                // before the device update call; older versions skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    if (ContextCompat.checkSelfPermission(this.applicationContext, android.Manifest.permission.POST_NOTIFICATIONS)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        BitApiClient.fromContext(applicationContext).updateDeviceRx()

                    } else {
                        fail("Credentials are bad")
                    }
                } else {
                    BitApiClient.fromContext(applicationContext)
                        .updateDeviceRx()
                }

            } else {
                fail("Credentials are bad")
            }
        }.let { RxUtils2.withErrorHandling(it) }
            .map(DeviceResultMapper)
            .onErrorReturnItem(ListenableWorker.Result.failure())
            .also { BitPreferences.getExistingInstance().setSaveNotificationToken(false) }

    }

    /**
     * TokenUtils.combine merges the token with the project id passed in, which is the sender id
     * string when called through resolveToken.
     */
    fun createToken(currentToken: String, currentProjectId: String): String {

        val newToken = TokenUtils.combine(currentToken, currentProjectId)
        Log2.logWarning(TAG, "new token created,", "current project id:", currentProjectId)
        return newToken
    }

    override fun getBackgroundScheduler(): Scheduler = RxSchedulers.backgroundScheduler()

    /**
     * The save-token flag is set as a side effect of mapping, so it only flips to true when the
     * server update emits a Device.
     */
    private object DeviceResultMapper : Function<Device, ListenableWorker.Result> {
        override fun apply(t: Device): ListenableWorker.Result {
            val result: ListenableWorker.Result = ListenableWorker.Result.success()
            BitPreferences.getExistingInstance().setSaveNotificationToken(true)
            return result
        }
    }

    companion object TokenRegistrationScheduler {
        private const val TAG = "NotificationTokenRegistrationService"

        private const val KEY_FCM_TOKEN = "fcm_token_extra"
        /**
         * Upper bound in milliseconds for the Firebase token fetch; when it expires the Single
         * errors and the work ends in failure.
         */
        private const val TIMEOUT_MILLIS = 3_000L

        private fun fetchFcmToken(): Task<String> {
            return FirebaseMessaging.getInstance().token
        }

        private fun resolveToken(service: NotificationTokenRegistrationService, token: String, currentProjectId: String): String {
            return service.createToken(token, currentProjectId)
        }

        /**
         * A null token is stored as a missing value, so the worker then fetches one itself;
         * requests go through WorkJobs.enqueue rather than a unique name.
         */
        @JvmStatic
        fun schedule(token: String?) {
            Log2.logWarning(TAG, "scheduling gcm registration job")
            val data = Data.Builder().also {
                it.putString(KEY_FCM_TOKEN, token)
            }.build()

            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val cellsRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(NotificationTokenRegistrationService::class.java)
                .addTag(TAG)
                .setInputData(data)
                .setConstraints(constraints)
                .build()

            WorkJobs.enqueue(cellsRequest)

        }
    }
}
