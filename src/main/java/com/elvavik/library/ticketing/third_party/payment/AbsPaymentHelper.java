/*
 * Defines a base that each vendor-specific payment integration extends to create payment methods,
 * summarize cards, transform methods asynchronously through RxJava Singles, map errors to ints and
 * build JSON request bodies. Since createPaymentMethod returns nothing, the shared listener field
 * is the only shown way for subclasses to hand back the created VendorPaymentMethod.
 */
package com.elvavik.library.ticketing.third_party.payment;

import com.elvavik.library.core.model.checkout.Cart;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse;
import com.elvavik.library.core.model.checkout.VendorPaymentSystem;
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

public abstract class AbsPaymentHelper {

    public interface OnPaymentCreatedListener {
        void onPaymentCreated(VendorPaymentMethod paymentMethod);
    }

    /**
     * Null until a listener is set, so subclasses calling it must handle the unset case.
     */
    protected OnPaymentCreatedListener mOnPaymentCreatedListener;

    /**
     * Replaces any earlier listener; only one is kept at a time, and passing null clears it.
     */
    public void setOnPaymentCreatedListener(OnPaymentCreatedListener onPaymentCreatedListener) {
        mOnPaymentCreatedListener = onPaymentCreatedListener;
    }

    public abstract void createPaymentMethod(Cart cart, VendorPaymentSystem paymentSystemsResponse, CheckoutFlowBundleData
            checkoutFlowBundleData);

    public abstract String buildCardSummary(VendorPaymentMethod vendorPaymentMethod);

    public abstract Single<String> transformPaymentMethodOnClient(TransformPaymentMethodResponse transformPaymentMethodResponse, double cost,
            VendorPaymentSystem vendorPaymentSystem);

    public abstract Single<TransformPaymentMethodResponse> skipTransformation(VendorPaymentMethod vendorPaymentMethod);

    /**
     * Turns a failure into an int instead of text, leaving the mapping to each subclass.
     */
    public abstract int extractPaymentErrorMessage(Throwable error);

    public abstract JsonObject buildAddPaymentSystemBody(String clientPaymentId);

}
