/*
 * Runs a manual 3-D Secure check against a Braintree sandbox. The buy button tokenizes a fixed
 * test card into a nonce and sends that nonce to the ticketing backend's transform endpoint with
 * 3-D Secure forced. The backend response then goes to BraintreePaymentViewHelper for the
 * client-side step. Braintree callbacks are turned into RxJava Singles by attaching error and
 * nonce listeners to a new BraintreeFragment, and any earlier Braintree fragment is removed first.
 * Each stage shows its result as a toast and a log entry.
 */
package com.elvavik.library.ticketing.braintree

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.elvavik.library.core.model.checkout.BraintreePaymentSystem
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.core.preference.Preferences
import com.elvavik.library.core.util.Logger
import com.elvavik.library.core.util.ToastUtils
import com.elvavik.library.core.util.rx.RxUtils
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.third_party.net.BitTicketingApiHelper
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.google.gson.JsonObject

import io.reactivex.Single

class ThreeDSecureTestActivity : com.elvavik.library.core.base.BaseActivity() {
    /**
     * Tag for every log entry written by this screen.
     */
    val TAG = ThreeDSecureTestActivity::class.java.simpleName

    override fun getScreenName(): String? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_braintree_demo
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // The add card button has no action in this test screen
        findViewById<Button>(R.id.abd_add_card_button).setOnClickListener {
        }

        findViewById<Button>(R.id.abd_buy_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On success, the nonce is shown and passed to the backend step. On failure, the
                // message is shown as a toast and the error is logged.
                createNonce(
                    this@ThreeDSecureTestActivity,
                    "SANDBOX_TOKENIZATION_KEY"
                )
                    .subscribe({ nonce ->
                        showMessage("initial nonce: $nonce")
                        braintreeStuff(nonce)
                    }, { error ->
                        showMessage("FAILURE: " + error.message)
                        Logger.logError(TAG, error)
                    })
            }
        })
    }

    /**
     * Builds the request body from a fixed test user id, the nonce and a flag that forces 3-D
     * Secure, then posts it with the literal "eventbrite" and "braintree" arguments.
     */
    fun braintreeStuff(nonce: String) {
        val bitCheckoutApi = BitTicketingApiHelper().api

        val json = JsonObject()
        json.addProperty("user_id", "three-3-test-user") // USER ID
        json.addProperty("payment_method_nonce", nonce)
        json.addProperty("force_three_d_secure", true)


        bitCheckoutApi.transformPaymentMethodRx(
            "eventbrite",
            "braintree",
            json
        )
            .subscribeOn(RxUtils.ioScheduler())
            .doOnSuccess {
                Logger.log(TAG, it)
            }
            .observeOn(RxUtils.mainThreadScheduler())
            .flatMap {
                // This runs after observeOn, so threeDStuff, which builds a helper around this
                // activity, starts on the main thread.
                threeDStuff(it)
            }
            .doOnSubscribe { showProgressDialog("3 d secure stuff") }
            .doFinally { hideProgressDialog() }
            .subscribe({
                Logger.log(TAG, "success", it)
                showMessage("success: $it")
            }, {
                Logger.logError(TAG, it)
                showMessage("error: " + it.message)
            })
    }

    @Throws(InvalidArgumentException::class)
    private fun test3dSecure(activity: AppCompatActivity, amount: String, auth: String, nonce: String): Single<String> {
        removeBraintreeFragment(activity)
        val fragment = BraintreeFragment.newInstance(activity, auth)

        ThreeDSecure.performVerification(fragment,
            ThreeDSecureRequest()
                .amount(amount)
                .versionRequested("2")
                .nonce(nonce))
        { request, lookup ->
            ThreeDSecure.continuePerformVerification(
                fragment,
                request,
                lookup)
        }

        return observeNonceCreation(fragment)
    }

    /**
     * Removes any earlier Braintree fragment before creating a new one with the given
     * authorization, then tokenizes a fixed sandbox card. The nonce arrives through the Single
     * from observeNonceCreation, whose listeners are attached only when the caller subscribes.
     */
    private fun createNonce(activity: AppCompatActivity, auth: String): Single<String> {
        removeBraintreeFragment(activity)
        val fragment = BraintreeFragment.newInstance(activity, auth)
        val nonceCreatedObservable = observeNonceCreation(fragment)

        Card.tokenize(fragment,
            CardBuilder()
                .cvv("123")
                .cardNumber("4000000000001091")
                .expirationMonth("01")
                .expirationYear("2021")
                .cardholderName("Test 3dsUser")
                .postalCode("10000"))

        return nonceCreatedObservable
    }

    /**
     * Whichever listener fires first ends the Single, and the emitter ignores later calls.
     * tryOnError drops an error that arrives after the Single has ended or been disposed, so it
     * does not go to the global RxJava error handler. The listeners stay registered on the
     * fragment.
     */
    private fun observeNonceCreation(braintreeFragment: BraintreeFragment): Single<String> {
        return Single.create { callback ->
            braintreeFragment.addListener(BraintreeErrorListener {
                callback.tryOnError(it)
            })
            braintreeFragment.addListener(PaymentMethodNonceCreatedListener {
                callback.onSuccess(it.nonce)
            })
        }
    }

    /**
     * The amount 20.0 and the sandbox payment-system settings are fixed test values handed to the
     * helper together with the backend response.
     */
    private fun threeDStuff(response: TransformPaymentMethodResponse): Single<String> {
        val paymentViewHelper = BraintreePaymentViewHelper(this)

        return paymentViewHelper.transformPaymentMethodOnClient(
            response,
            20.0,
            BraintreePaymentSystem(
                null,
                "sandbox_key",
                "test-id",
                null,
                true,
                true,
                listOf("credit_card")
            )
        )
    }

    private fun removeBraintreeFragment(activity: AppCompatActivity) {
        Braintree.removeBraintreeFragment(activity)
    }

    /**
     * Every message is both logged under TAG and shown as a toast.
     */
    fun showMessage(message: String) {
        Logger.log(TAG, message)
        ToastUtils.showToast(this, message)
    }

    override fun getToolbarTitle(): String {
        return "Three D Secure Test"
    }

    /**
     * Turns developer settings on in the shared Preferences instance when the activity is
     * prepared.
     */
    override fun prepareActivity(savedInstanceState: Bundle?) {
        Preferences.getInstance().getDeveloperSettings().setEnabled(true)
    }

    override fun doesntNeedCredentials(): Boolean {
        return true
    }
}
