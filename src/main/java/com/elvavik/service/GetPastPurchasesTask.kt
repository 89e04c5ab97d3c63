/*
 * A background worker downloads past purchases page by page and saves each page to the local
 * database. It skips the work when FetchPolicy finds no fetch is due for the last-fetched time in
 * ListData. The first page is requested with refresh true and later pages with refresh false. The
 * offset for each request is read again from ListData. Paging goes on while the server reports
 * more pages and the worker has not been stopped. The companion object enqueues a one-time run
 * that needs a network connection.
 */
package com.elvavik.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.net.ApiHelper
import com.elvavik.library.core.preference.ListData
import com.elvavik.library.core.service.JobScheduler
import ha.FetchPolicy
import ha.withDefaults
import io.reactivex.rxjava3.core.Single
import ma.ApiLogger
import y9.Print

class GetPastPurchasesTask(
        appContext: Context,
        workerParams: WorkerParameters,
        private val retroApiHelper: ApiHelper,
        private val listData: ListData
) : RxWorker(appContext, workerParams) {

    /**
     * Set by onStopped and read after each page, so paging ends at the next page boundary. It is
     * reset at the start of each run.
     */
    private var stopped = false

    override fun createWork(): Single<Result> {
        stopped = false

        return if (FetchPolicy.shouldFetch(listData.lastFetchedAt())) {
            getPageOfPurchases(true)
        } else {
            Print.d(TAG, "Not getting past purchases")
            Single.just(Result.success())
        }
    }

    private fun getPageOfPurchases(refresh: Boolean): Single<Result> {
        val offset = listData.purchaseOffset()
        Print.d(TAG, "getPageOfPurchases offset:", offset)
        // Each page is saved before the hasMore check, so a stop still keeps the page that was
        // just fetched.
        val call = retroApiHelper.pastPurchasesRx(refresh, offset)
            .withDefaults()
            .doOnSuccess { pastPurchases ->
                DatabaseHelper
                    .get()
                    .core(applicationContext)
                    .insertPurchases(applicationContext, pastPurchases, refresh, true)
            }
            .map { it.isHasMore && !stopped }
        return ApiLogger.log(call, TAG, "got page of purchases")
            .flatMap { hasMore -> if (hasMore) getPageOfPurchases(false) else Single.just(Result.success()) }
    }

    override fun onStopped() {
        super.onStopped()
        stopped = true
    }

    companion object {
        private const val TAG = "GetPastPurchasesTask"

        fun scheduleJobIfNecessary(listData: ListData) {
            Print.d(TAG, "scheduleJobIfNecessary")

            // Uses the same FetchPolicy check as createWork, so nothing is enqueued when a fetch
            // is not due.
            if (FetchPolicy.shouldFetch(listData.lastFetchedAt())) {
                val request = OneTimeWorkRequest.Builder(GetPastPurchasesTask::class.java)
                        .addTag(TAG)
                        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .build()
                JobScheduler.schedule(TAG, request)
            }
        }
    }
}
