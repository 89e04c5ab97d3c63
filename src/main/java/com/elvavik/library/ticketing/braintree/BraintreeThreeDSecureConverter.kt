package com.elvavik.library.ticketing.braintree

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.ThreeDSecureRequest
import ds.c0_2
import ds.d0_2
import ds.x_2
import ds.y_2

/**
 * Maps the transformed nonce to the nonce to charge, running 3D Secure verification when enabled
 * and the response carries an auth.
 */
class BraintreeThreeDSecureConverter(
        private val activity: BaseActivity,
        private val amount: Double,
        private val threeDSecureEnabled: Boolean,
        private val scheduler: x_2
) : d0_2<TransformPaymentMethodResponse, String> {

    override fun apply(upstream: y_2<TransformPaymentMethodResponse>): c0_2<String> {
        if (!threeDSecureEnabled) {
            // With 3D Secure off, the transformed nonce passes through unchanged.
            return upstream.y { it.transformedNonce }.z(scheduler)
        } else {
            return upstream.t { response ->
                y_2.f<String> { emitter ->
                    emitter.b { Braintree.removeBraintreeFragment(activity) }

                    val auth = response.threeDSecureAuth

                    // No auth in the response means no verification; the transformed nonce is used
                    // as is.
                    if (auth == null) {
                        emitter.onSuccess(response.transformedNonce)
                    } else {
                        // Drops any earlier BraintreeFragment so the one built from this auth is
                        // the only one.
                        Braintree.removeBraintreeFragment(activity)
                        val braintreeFragment = BraintreeFragment.newInstance(activity, auth)
                                .apply {
                                    addListener(BraintreeErrorListener {
                                        emitter.a(it)
                                    })

                                    addListener(PaymentMethodNonceCreatedListener {
                                        if (it is CardNonce) {
                                            val threeDSecureInfo = it.threeDSecureInfo
                                            // Fails only when a shift was possible but did not
                                            // happen; when no shift was possible the nonce is
                                            // accepted.
                                            if (!threeDSecureInfo.isLiabilityShifted && threeDSecureInfo.isLiabilityShiftPossible) {
                                                emitter.onError(BraintreeThreeDSecureError("ThreeDSecure liability shift failed"))
                                            } else {
                                                emitter.onSuccess(it.nonce)
                                            }
                                        } else {
                                            emitter.onSuccess(it.nonce)
                                        }
                                    })
                                }

                        ThreeDSecure.performVerification(
                                braintreeFragment,
                                ThreeDSecureRequest()
                                        .amount(amount.toString())
                                        .versionRequested("2")
                                        .nonce(response.transformedNonce)
                        ) { request, lookup -> ThreeDSecure.continuePerformVerification(braintreeFragment, request, lookup) }
                    }
                }
            }.z(scheduler)
        }
    }
}
