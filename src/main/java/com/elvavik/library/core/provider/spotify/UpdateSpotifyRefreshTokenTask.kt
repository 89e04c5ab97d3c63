/*
 * Spotify worker for the refresh-token upload: it hands the stored Spotify auth info to the base
 * worker, and its companion schedules or cancels a one-time run.
 */
package com.elvavik.library.core.provider.spotify

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.elvavik.library.core.model.v3.accounts.SyncedAccountInfo
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.provider.UpdateProviderRefreshTokenTask
import unnamed.Log2
import unnamed.cancelWork
import unnamed.enqueueWork

class UpdateSpotifyRefreshTokenTask(appContext: Context, workerParams: WorkerParameters)
    : UpdateProviderRefreshTokenTask(appContext, workerParams) {

    companion object {
        private const val TAG = "UpdateSpotifyRefreshTokenTask"

        @JvmStatic
        fun scheduleJob() {
            Log2.logWarning(TAG, "scheduling update spotify refresh token job")
            val request = OneTimeWorkRequest.Builder(UpdateSpotifyRefreshTokenTask::class.java)
                    .addTag(TAG)
                    .build()
            // TAG serves both as the request tag and as the name passed to enqueueWork and
            // cancelWork.
            enqueueWork(TAG, request)
        }

        @JvmStatic
        fun cancel() {
            cancelWork(TAG)
        }
    }

    /**
     * Read on each run, so a null auth info fails that run.
     */
    override val syncedAccountInfo: SyncedAccountInfo?
        get() = AppPreferences.peekInstance().notificationStore.spotifyAccount.authInfo
}
