/*
 * A test screen that runs a card tokenize, server transform and client-side 3D Secure flow when
 * the buy button is tapped. createNonce tokenizes a fixed card through a new BraintreeFragment,
 * and observeNonceCreation turns that fragment's listener callbacks into an ApiCall.
 * braintreeStuff sends the nonce to transformPaymentMethodRx on the io scheduler. threeDStuff then
 * runs on the main thread and hands the response to BraintreePaymentViewHelper. Each step clears
 * any earlier Braintree fragment before it creates its own, so only the newest fragment's
 * listeners report results. Outcomes are logged and shown as toasts through showMessage.
 */
package com.elvavik.library.ticketing.braintree.testing

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.checkout.BraintreePaymentSystem
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.core.preference.Preferences
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.braintree.Braintree
import com.elvavik.library.ticketing.braintree.BraintreePaymentViewHelper
import com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.google.gson.JsonObject
import rx.ApiCall
import schedulers.AppSchedulers
import utils.Logger
import utils.ToastHelper

class ThreeDSecureTestActivity : BaseActivity() {
  private val TAG = ThreeDSecureTestActivity::class.java.simpleName

  override fun getLayoutResId(): Int {
    return R.layout.activity_braintree_demo
  }

  override fun prepareActivity(savedInstanceState: Bundle?) {
    // Turns on the shared settings flag from Preferences when the activity is prepared.
    Preferences.getInstance().getSettings().setEnabled(true)
  }

  override fun initLayout(savedInstanceState: Bundle?) {
    val addButton = findViewById<View>(R.id.abd_add_card_button) as Button
    val buyButton = findViewById<View>(R.id.abd_buy_button) as Button
    // authorization is the Tokenization Key
    addButton.setOnClickListener {  }
        buyButton.setOnClickListener {
            // Tokenizes the fixed card with this authorization string. A nonce is shown and then
            // passed to braintreeStuff, while a failure shows its message and logs the error.
            createNonce(this, "YOUR_BRAINTREE_TOKENIZATION_KEY")
          .subscribe(
            {
              showMessage("initial nonce: $it")
              braintreeStuff(it)
            },
            {
              showMessage("FAILURE: ${it.message}")
              Logger.logError(TAG, it)
            }
          )
    }
  }

  internal fun braintreeStuff(nonce: String) {
    val api = BitTicketingApiHelper().api
    // The request body pairs a fixed user id with the nonce and sets force_three_d_secure to true.
    val gson = JsonObject().apply {
        this.addProperty("user_id", "three-3-test-user")
        this.addProperty("payment_method_nonce", nonce)
        this.addProperty("force_three_d_secure", true)
    }
    // The call is subscribed on the io scheduler, and each success response is logged before
    // anything else.
    api.transformPaymentMethodRx("eventbrite", "braintree", gson)
        .subscribeOn(AppSchedulers.io())
        .doOnSuccess {
          Logger.log(TAG, it)
        }
        .observeOn(AppSchedulers.mainThread())
        .flatMap {
          // The preceding observeOn moves this step to the main thread, so threeDStuff and its
          // helper are invoked there and not on io.
          threeDStuff(it)
        }
        .doOnSubscribe {
          // The dialog appears at subscription, and doFinally hides it after success, error or
          // disposal.
          showProgressDialog("3 d secure stuff")
        }
        .doFinally {
          hideProgressDialog()
        }
        .subscribe(
          {
            Logger.log(TAG, "success", it)
            showMessage("success: $it")
          },
          {
            Logger.logError(TAG, it)
            showMessage("error: ${it.message}")
          }
        )
  }

  private fun createNonce(activity: AppCompatActivity, authorization: String): ApiCall<String> {
    // Clears any earlier fragment first, so the listeners added below belong to the only fragment
    // that tokenizes this card.
    removeBraintreeFragment(activity)
    val cardBuilder = CardBuilder()
        .cvv("123")
        .cardNumber("4000000000001091")
        .expirationMonth("01")
        .expirationYear("2021")
        .cardholderName("Test 3dsUser")
        .postalCode("10000")
    val braintreeFragment = BraintreeFragment.newInstance(activity, authorization)
    // The ApiCall is built on this fragment before Card.tokenize starts, and the nonce or error
    // comes back through the listeners it registers.
    val nonceObservable = observeNonceCreation(braintreeFragment)
    Card.tokenize(braintreeFragment, cardBuilder)
    return nonceObservable
  }

  private fun removeBraintreeFragment(activity: AppCompatActivity) {
    Braintree.removeBraintreeFragment(activity)
  }

  private fun observeNonceCreation(braintreeFragment: BraintreeFragment): ApiCall<String> {
    // Registers two listeners on the fragment: an error settles the call with onError, and a
    // created nonce settles it with onSuccess carrying only the nonce string.
    return ApiCall.create { emitter ->
      braintreeFragment.addListener(
        BraintreeErrorListener {
          emitter.onError(it)
        }
      )
      braintreeFragment.addListener(
        PaymentMethodNonceCreatedListener {
          emitter.onSuccess(it.nonce)
        }
      )
    }
  }

  private fun test3dSecure(activity: AppCompatActivity, amount: String, authorization: String, nonce: String, ): ApiCall<String> {
    removeBraintreeFragment(activity)
    val braintreeFragment = BraintreeFragment.newInstance(activity, authorization)
    // Asks for 3D Secure version 2 on the given nonce and amount. The lookup callback continues
    // verification right away, so no screen is shown between the two steps.
    val threeDSecureRequest = ThreeDSecureRequest().amount(amount).versionRequested(ThreeDSecureRequest.VERSION_2).nonce(nonce)
    ThreeDSecure.performVerification(braintreeFragment, threeDSecureRequest) { request, lookup ->
      ThreeDSecure.continuePerformVerification(braintreeFragment, request, lookup)
    }
    return observeNonceCreation(braintreeFragment)
  }

  override fun doesntNeedCredentials(): Boolean {
    return true
  }

  override fun getToolbarTitle(): String {
    return "Three D Secure Test"
  }

  override fun getScreenName(): String? {
    return null
  }

    /**
     * Passes the transform response to the helper with a fixed amount of 20.0 and a fixed payment
     * system whose allowed method list holds only credit_card.
     */
    private fun threeDStuff(transformResponse: TransformPaymentMethodResponse): ApiCall<String> {
    val helper = BraintreePaymentViewHelper(this)
    return helper.transformPaymentMethodOnClient(
      transformResponse,
      20.0,
      BraintreePaymentSystem(
        null,
        "sandbox_key",
        "test-id",
        null,
        true,
        true,
        listOf<String>("credit_card")
      )
    )

  }

  /**
   * Every message is written to the log first and then shown as a toast.
   */
  internal fun showMessage(message: String) {
    Logger.log(TAG, message)
    ToastHelper.showToast(this, message)
  }
}
