/*
 * Base WorkManager worker that pushes a synced-account record, supplied by a subclass, to the
 * backend through an RxJava chain and turns the outcome into a work result. Subclasses only
 * provide syncedAccountInfo, which is read once per run.
 */
package com.elvavik.library.core.provider

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.elvavik.library.core.model.v3.accounts.SyncedAccountInfo
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import unnamed.BitApiClient
import unnamed.Observables
import unnamed.withLogging

abstract class UpdateProviderRefreshTokenTask(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {

    abstract val syncedAccountInfo: SyncedAccountInfo?

    override fun createWork(): Single<Result> {
        val accountInfo = syncedAccountInfo
        // A null account fails the run at once, and errors anywhere in the chain also become
        // failure, so this worker never asks WorkManager to retry.
        return if (accountInfo != null) {
            Observables.applySchedulers(BitApiClient.fromContext(applicationContext).updateSyncedAccountRx(accountInfo, true))
                    .withLogging(this.javaClass.simpleName, "updating provider token")
                    .map(ResultMapper)
                    .onErrorReturnItem(Result.failure())
        } else Single.just(Result.failure())
    }

    /**
     * Maps any response to success, whatever its content.
     */
    object ResultMapper : Function<UsersSyncedAccounts, ListenableWorker.Result> {
        override fun apply(accounts: UsersSyncedAccounts): ListenableWorker.Result {
            return ListenableWorker.Result.success()
        }
    }
}
