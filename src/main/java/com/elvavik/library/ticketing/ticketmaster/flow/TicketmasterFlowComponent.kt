/*
 * Tracks when a Ticketmaster cart hold expires. updateTimeout starts a computation-thread timer,
 * and when it completes it signals expiry once, on the main thread, through an AsyncSubject. reset
 * swaps in a fresh subject and cancels the timer.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.AsyncSubject
import unnamed.Log2

import java.util.concurrent.TimeUnit

class TicketmasterFlowComponent {

    /**
     * AsyncSubject sends only its last value, and only when it completes. Subscribers that arrive
     * after expiry still receive it.
     */
    private var cartExpirationRelay = AsyncSubject.create<Long>()
    private var cartExpirationTime: Long? = null
    private var expirationDisposable: Disposable? = null

    fun observeCartExpiration(): Observable<Long> = cartExpirationRelay

    fun abortFlow(error: Throwable) {

    }

    /**
     * Earlier subscribers keep the old subject and never hear of later expiries.
     */
    fun reset() {
        cartExpirationRelay = AsyncSubject.create()
        cartExpirationTime = null
        expirationDisposable?.dispose()
        expirationDisposable = null
    }

    /**
     * holdExpiration is taken as a delay in milliseconds, so 600000 fires after ten minutes.
     * Passing the same value again keeps the running timer. Any other value restarts it.
     */
    fun updateTimeout(holdExpiration: Long) {
        if (cartExpirationTime == null || cartExpirationTime != holdExpiration) {
            cartExpirationTime = holdExpiration
            expirationDisposable?.dispose()

            expirationDisposable = Completable.timer(holdExpiration, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { throwable: Throwable -> Log2.logError(TicketmasterFlowComponent::class.java.simpleName, throwable) },
                    onComplete = { notifyCartExpiration() }
                )
        }
    }

    private fun notifyCartExpiration() {
        // This guard lets the subject emit 0 and complete only once per subject.
        if (!cartExpirationRelay.hasComplete() && !cartExpirationRelay.hasThrowable()) {
            cartExpirationRelay.onNext(0)
            cartExpirationRelay.onComplete()
            expirationDisposable?.dispose()
            expirationDisposable = null
        }
    }
}
