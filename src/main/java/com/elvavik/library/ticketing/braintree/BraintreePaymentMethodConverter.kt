/*
 * Turns a selected card, Google Pay or Venmo payment into a Braintree nonce delivered through an
 * RxJava Single. generatePaymentToken creates the BraintreeFragment on the UI thread and registers
 * this object as its listener. onConfigurationFetched then marks Braintree ready, after an
 * optional Google Pay readiness check, and a payment chosen before that point is parked and
 * tokenized once ready. Nonce, error and cancel callbacks from the fragment or the card callback
 * flow into emitSuccess or emitError, which post to the given scheduler. The emitter field holds
 * the single open request until it completes or is cancelled.
 */
package com.elvavik.library.ticketing.braintree

import com.elvavik.library.core.base.BaseActivity
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.Venmo
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCallback
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.Configuration
import com.braintreepayments.api.models.PaymentMethodNonce
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class BraintreePaymentMethodConverter(
    private val baseActivity: BaseActivity,
    private val paymentMethodRequest: BraintreeOptions,
    private val scheduler: Scheduler
) : ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener,
    PaymentMethodNonceCreatedListener {

    private var configuration: Configuration? = null
    /**
     * Emitter of the open request; it is set when the returned Single is subscribed and cleared by
     * onComplete, so non-null means a request is open.
     */
    private var emitter: SingleEmitter<BraintreePaymentToken>? = null
    /**
     * False from fragment creation until onConfigurationFetched reports readiness; it decides
     * whether a payment is tokenized at once or parked.
     */
    private var braintreeReady = AtomicBoolean(false)
    /**
     * Payment chosen before Braintree was ready; onBraintreeReady consumes it once.
     */
    private var paymentAwaitingTokenization: BraintreePaymentType? = null
    private var googlePayReadyAndEnabled = false
    private var braintreeFragment: BraintreeFragment? = null
    /**
     * Passed along as the token's device data next to the nonce.
     */
    private var deviceDataJsonString: String? = null

    /*
    public
    */

    fun generatePaymentToken(paymentType: BraintreePaymentType): Single<BraintreePaymentToken> {
        // emitter is non-null only after an earlier Single was subscribed and before it finished
        // or was cancelled.
        if (emitter != null) {
            throw IllegalStateException("right now this can only handle one request at a time")
        }

        // Fragment setup and payment selection run on the UI thread, independently of when the
        // returned Single is subscribed.
        baseActivity.runOnUiThread {
            createBraintreeFragment(paymentMethodRequest.authorization)
            onPaymentMethodSelected(paymentType)
        }

        // Disposing the subscriber triggers cancel, which drops the emitter and tears down the
        // fragment.
        return Single.create { tokenEmitter ->
            tokenEmitter.setCancellable { cancel() }
            emitter = tokenEmitter
        }
    }

    /*
    private
    */

    private fun onPaymentMethodSelected(payment: BraintreePaymentType) {
        // For example, if the configuration has not arrived yet, a Venmo selection is stored here
        // and started later by onBraintreeReady.
        if (braintreeReady.get()) {
            tokenizePaymentMethod(payment)
        } else {
            paymentAwaitingTokenization = payment
        }
    }

    private fun onBraintreeReady(googlePayEnabled: Boolean) {
        googlePayReadyAndEnabled = googlePayEnabled
        braintreeReady.set(true)
        // The parked payment is cleared before tokenizing so that it starts only once.
        paymentAwaitingTokenization?.let {
            paymentAwaitingTokenization = null
            tokenizePaymentMethod(it)
        }
    }

    private fun tokenizePaymentMethod(
        payment: BraintreePaymentType
    ) {
        when (payment) {
            is CardBraintreePayment -> {
                // Card results come through this callback rather than the fragment listener, and
                // each outcome sends an analytics event after it is reported.
                Card.tokenize(
                    braintreeFragment,
                    payment.cardRequest,
                    object : PaymentMethodNonceCallback {
                        override fun failure(exception: Exception) {
                            onError(exception)
                            braintreeFragment?.sendAnalyticsEvent("card.nonce-failed")
                        }

                        override fun success(paymentMethodResponse: PaymentMethodNonce) {
                            onPaymentMethodNonceCreated(paymentMethodResponse)
                            braintreeFragment?.sendAnalyticsEvent("card.nonce-received")
                        }
                    })
            }
            is GoogleBraintreePayment -> {
                // Google Pay and Venmo results arrive later on this listener, through
                // onPaymentMethodNonceCreated, onCancel or onError.
                GooglePayment.requestPayment(
                    braintreeFragment,
                    payment.googlePayRequest
                )
            }
            is VenmoBraintreePayment -> {
                Venmo.authorizeAccount(braintreeFragment)
            }
        }
    }

    private fun onPaymentTokenCreated(paymentToken: String) {
        // Wraps the nonce with the device data string, then frees the emitter slot so that a new
        // request can start.
        emitSuccess(BraintreePaymentToken(paymentToken, deviceDataJsonString))
        onComplete()
    }

    private fun onPaymentTokenCreationError(throwable: Throwable) {
        emitError(throwable)
    }

    private fun createBraintreeFragment(authorization: String) {
        // An existing fragment is reused; otherwise any BraintreeFragment already on the activity
        // is removed, a new one is created, and readiness is reset until its configuration
        // arrives.
        if (braintreeFragment == null) {
            removeBraintreeFragment()
            braintreeFragment = BraintreeFragment.newInstance(baseActivity, authorization)
            braintreeReady.set(false)
            braintreeFragment?.addListener(this)
        }
    }

    private fun removeBraintreeFragment() {
        baseActivity.runOnUiThread { Braintree.removeBraintreeFragment(baseActivity) }
    }

    /*
    status emitters
    */

    private fun emitError(throwable: Throwable?) {
        emitter?.let {
            // Delivery is posted to the scheduler, a missing throwable becomes a generic
            // exception, and the emitter slot is freed only after the error is delivered.
            scheduler.scheduleDirect {
                it.onError(throwable ?: Exception("Unknown PaymentTokenCreationError"))
                onComplete()
            }
        }
    }

    private fun emitSuccess(token: BraintreePaymentToken) {
        emitter?.let {
            scheduler.scheduleDirect {
                // Delivery is skipped if the subscriber has already disposed.
                if (!it.isDisposed) {
                    it.onSuccess(token)
                }
            }
        }
    }

    /*
    cleanup
    */

    private fun cancel() {
        // Cancel frees the request slot and drops the fragment, so the next request builds a fresh
        // one.
        onComplete()
        removeBraintreeFragment()
        braintreeFragment = null
    }

    private fun onComplete() {
        emitter = null
    }

    /*
    ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener, PaymentMethodNonceCreatedListener
    */

    override fun onConfigurationFetched(configuration: Configuration) {
        this.configuration = configuration
        // With Google Pay enabled, readiness waits for the isReadyToPay result, which becomes the
        // Google Pay flag; otherwise Braintree is ready at once with Google Pay off.
        if (paymentMethodRequest.googlePayEnabled) {
            GooglePayment.isReadyToPay(
                braintreeFragment
            ) { isReady: Boolean -> onBraintreeReady(isReady) }
        } else {
            onBraintreeReady(false)
        }
    }

    override fun onCancel(requestCode: Int) {
        // A user cancel reaches the subscriber as a CancellationException error.
        onPaymentTokenCreationError(CancellationException("BraintreeFragment sent cancel event"))
    }

    override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
        // Only the nonce string is kept from the payment method.
        val nonceString: String = paymentMethodNonce.nonce
        onPaymentTokenCreated(nonceString)
    }

    override fun onError(error: Exception) {
        onPaymentTokenCreationError(error)
    }
}
