/*
 * Adapts a Single of payment method responses into a Single of nonce strings and can run Braintree
 * 3-D Secure verification first. When the feature is off, or the response carries no 3-D Secure
 * authorization, the transformed nonce passes straight through. Otherwise a fresh
 * BraintreeFragment built from that authorization verifies the nonce, and its listeners resolve
 * the inner Single. Results are observed on the given scheduler.
 */
package com.elvavik.library.ticketing.braintree

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.ThreeDSecureRequest
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer

class BraintreeThreeDSecureConverter(
        private val activity: BaseActivity,
        private val amount: Double,
        private val threeDSecureEnabled: Boolean,
        private val scheduler: Scheduler
) : SingleTransformer<TransformPaymentMethodResponse, String> {

    override fun apply(upstream: Single<TransformPaymentMethodResponse>): SingleSource<String> {
        if (!threeDSecureEnabled) {
            // With the feature disabled, the transformed nonce is emitted unchanged.
            return upstream.map { it.transformedNonce }.observeOn(scheduler)
        } else {
            return upstream.flatMap { response ->
                Single.create<String> { emitter ->
                    emitter.setCancellable { Braintree.removeBraintreeFragment(activity) }

                    val auth = response.threeDSecureAuth

                    if (auth == null) {
                        emitter.onSuccess(response.transformedNonce)
                    } else {
                        // Any earlier BraintreeFragment is removed before a new one is created
                        // with the 3-D Secure authorization.
                        Braintree.removeBraintreeFragment(activity)
                        val braintreeFragment = BraintreeFragment.newInstance(activity, auth)
                                .apply {
                                    addListener(BraintreeErrorListener {
                                        emitter.onError(it)
                                    })

                                    addListener(PaymentMethodNonceCreatedListener {
                                        if (it is CardNonce) {
                                            val threeDSecureInfo = it.threeDSecureInfo
                                            // A card nonce fails only when a liability shift was
                                            // possible but did not happen: shifted=false with
                                            // possible=true gives BraintreeThreeDSecureError,
                                            // while shifted=false with possible=false still
                                            // succeeds with the nonce.
                                            if (!threeDSecureInfo.isLiabilityShifted && threeDSecureInfo.isLiabilityShiftPossible) {
                                                emitter.onError(BraintreeThreeDSecureError("ThreeDSecure liability shift failed"))
                                            } else {
                                                emitter.onSuccess(it.nonce)
                                            }
                                        } else {
                                            // Non-card nonces succeed without a liability check.
                                            emitter.onSuccess(it.nonce)
                                        }
                                    })
                                }

                        // Requests version 2 verification using the amount's toString text, so
                        // 12.5 is sent as "12.5", and continues with the lookup result without
                        // further input.
                        ThreeDSecure.performVerification(
                                braintreeFragment,
                                ThreeDSecureRequest()
                                        .amount(amount.toString())
                                        .versionRequested("2")
                                        .nonce(response.transformedNonce)
                        ) { request, lookup -> ThreeDSecure.continuePerformVerification(braintreeFragment, request, lookup) }
                    }
                }
            }.observeOn(scheduler)
        }
    }
}
