/*
 * Implements the Braintree side of the checkout's payment helper. createPaymentMethod remembers
 * the vendor's payment system and opens the card-entry screen. When that screen returns a card,
 * onCardEntered tokenizes it with a new Braintree fragment and reports the nonce, the postal code
 * and the split cardholder name to the payment-created listener. Later in the checkout,
 * transformPaymentMethodOnClient runs the server's transformed method through the 3-D Secure
 * converter, skipTransformation passes the client nonce straight through, and
 * buildAddPaymentSystemBody wraps the id for the server.
 */
package com.elvavik.library.ticketing.braintree;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.checkout.BraintreePaymentSystem;
import com.elvavik.library.core.model.checkout.Cart;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse;
import com.elvavik.library.core.model.checkout.VendorPaymentSystem;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod;
import com.elvavik.library.ticketing.third_party.model.BraintreePaymentMethod;
import com.elvavik.library.ticketing.third_party.payment.AbsPaymentHelper;
import com.elvavik.library.ticketing.third_party.screen.payment.TicketingCreatePaymentMethodActivity;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.Log2;
import unnamed.ToastUtils;

/**
 * The checkout's payment through Braintree: the card is entered on the create-payment-method screen
 * and tokenized by Braintree's SDK into a nonce; at purchase the vendor's transformed nonce goes
 * through 3-D Secure (when the vendor asks for it) and is added to the cart.
 */
public class BraintreePaymentViewHelper extends AbsPaymentHelper {

    private static final String TAG = BraintreePaymentViewHelper.class.getSimpleName();

    private final BaseActivity mActivity;
    /**
     * Set by createPaymentMethod and read by onCardEntered, so a card result must follow that
     * call.
     */
    private BraintreePaymentSystem mPaymentSystem;

    public BraintreePaymentViewHelper(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void createPaymentMethod(Cart cart, VendorPaymentSystem paymentSystemsResponse, CheckoutFlowBundleData checkoutFlowBundleData) {
        mPaymentSystem = (BraintreePaymentSystem) paymentSystemsResponse;
        // The result callback is registered under a fixed key and launched at once, and
        // onCardEntered receives the card screen's result.
        mActivity.getActivityResultRegistry()
                .register("braintree_card", new ActivityResultContracts.StartActivityForResult(), this::onCardEntered)
                .launch(TicketingCreatePaymentMethodActivity.createIntent(mActivity, null, checkoutFlowBundleData));
    }

    private void onCardEntered(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled screen or missing result data ends the flow without a message.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        PaymentMethod card = data.getParcelableExtra("payment_method");
        if (card == null) {
            return;
        }
        try {
            Braintree.INSTANCE.removeBraintreeFragment(mActivity);
            // Uses the vendor's tokenization key when there is one, and otherwise the client id,
            // as the authorization.
            String authorization = mPaymentSystem.getTokenizationKey() != null ? mPaymentSystem.getTokenizationKey() : mPaymentSystem.getClientId();
            BraintreeFragment fragment = BraintreeFragment.newInstance(mActivity, authorization);
            // The card holds one name: the last word is the last name.
            String name = card.getCardHolderName() != null ? card.getCardHolderName().trim() : "";
            int split = name.lastIndexOf(' ');
            // For example, "Mary Ann Lee" gives "Mary Ann" and "Lee". A single word such as "Lee"
            // stays the first name with a null last name, and a missing name gives an empty first
            // name.
            String firstName = split > 0 ? name.substring(0, split) : name;
            String lastName = split > 0 ? name.substring(split + 1) : null;
            // When no payment-created listener is registered, the nonce is dropped.
            fragment.addListener((PaymentMethodNonceCreatedListener) nonce -> {
                if (mOnPaymentCreatedListener != null) {
                    mOnPaymentCreatedListener.onPaymentCreated(new BraintreePaymentMethod(nonce, card.getPostalCode(),
                            firstName, lastName, null));
                }
            });
            // Tokenization errors reported by the fragment are logged and shown as an invalid
            // card.
            fragment.addListener((BraintreeErrorListener) error -> {
                Log2.logThrowable(false, TAG, error);
                ToastUtils.show(mActivity, R.string.payment_method_invalid, true);
            });
            // Tokenization is asynchronous, and its outcome arrives through one of the two
            // listeners above.
            Card.tokenize(fragment, card.toCardBuilder(null));
        } catch (InvalidArgumentException e) {
            Log2.logThrowable(true, TAG, e);
            ToastUtils.show(mActivity, R.string.payment_method_invalid, true);
        }
    }

    @Override
    public String buildCardSummary(VendorPaymentMethod vendorPaymentMethod) {
        // An issuer "Visa" and an indicator "1111" give "Visa - 1111".
        return vendorPaymentMethod.getIssuer() + " - " + vendorPaymentMethod.getSpecificIndicator();
    }

    @Override
    public Single<String> transformPaymentMethodOnClient(TransformPaymentMethodResponse transformPaymentMethodResponse, double cost,
                                                         VendorPaymentSystem vendorPaymentSystem) {
        // 3-D Secure runs only when the vendor's system is a Braintree one with the flag on; any
        // other system type turns it off.
        boolean threeDSecure = vendorPaymentSystem instanceof BraintreePaymentSystem
                && ((BraintreePaymentSystem) vendorPaymentSystem).getThreeDSecureEnabled();
        // The cost goes to the converter together with the io scheduler.
        return Single.just(transformPaymentMethodResponse)
                .compose(new BraintreeThreeDSecureConverter(mActivity, cost, threeDSecure, Schedulers.io()));
    }

    @Override
    public Single<TransformPaymentMethodResponse> skipTransformation(VendorPaymentMethod vendorPaymentMethod) {
        BraintreePaymentMethod braintreePaymentMethod = (BraintreePaymentMethod) vendorPaymentMethod;
        // The Braintree nonce string becomes the transformed id directly, with null as the second
        // value.
        return Single.just(new TransformPaymentMethodResponse(braintreePaymentMethod.getPaymentNonce().getNonce(), null));
    }

    /**
     * A failed 3-D Secure check says the card can't be used; other errors are left to the server's
     * error codes (0).
     */
    @Override
    public int extractPaymentErrorMessage(Throwable error) {
        return error instanceof BraintreeThreeDSecureError ? R.string.payment_method_invalid : 0;
    }

    @Override
    public JsonObject buildAddPaymentSystemBody(String clientPaymentId) {
        JsonObject body = new JsonObject();
        // The server receives only the nonce, for example {"payment_method_nonce": "abc"}.
        body.addProperty("payment_method_nonce", clientPaymentId);
        return body;
    }
}
