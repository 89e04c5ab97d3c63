package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.util.m0_2
import com.elvavik.library.core.util.rx.y_2

import io.reactivex.disposables.b_2
import io.reactivex.n_2
import io.reactivex.rxkotlin.d_2
import io.reactivex.subjects.a_2
import io.reactivex.u_2

import java.util.concurrent.TimeUnit

class TicketmasterFlowComponent {

    /**
     * reset swaps in a new relay, so observers taken before a reset do not see later expirations.
     */
    private var cartExpirationRelay = a_2.D0<Long>()
    private var cartExpirationTime: Long? = null
    private var expirationDisposable: b_2? = null

    fun observeCartExpiration(): n_2<Long> = cartExpirationRelay

    fun abortFlow(error: Throwable) {

    }

    fun reset() {
        cartExpirationRelay = a_2.D0()
        cartExpirationTime = null
        expirationDisposable?.dispose()
        expirationDisposable = null
    }

    fun updateTimeout(holdExpiration: Long) {
        // Only re-arms when the expiration value changes; the same value keeps the running timer.
        if (cartExpirationTime == null || cartExpirationTime != holdExpiration) {
            cartExpirationTime = holdExpiration
            expirationDisposable?.dispose()

            // holdExpiration is passed with TimeUnit.MILLISECONDS. Errors are logged, not
            // rethrown.
            expirationDisposable = d_2.h(
                u_2.K(holdExpiration, TimeUnit.MILLISECONDS, y_2.o())
                    .A(y_2.B()),
                { throwable: Throwable -> m0_2.n(TicketmasterFlowComponent::class.java.simpleName, throwable) },
                { notifyCartExpiration() }
            )
        }
    }

    private fun notifyCartExpiration() {
        // Emits 0 and completes only when both checks pass. A completed relay gets no further
        // values.
        if (!cartExpirationRelay.F0() && !cartExpirationRelay.G0()) {
            cartExpirationRelay.onNext(0)
            cartExpirationRelay.onComplete()
            expirationDisposable?.dispose()
            expirationDisposable = null
        }
    }
}
