/*
 * Collects a billing address for a card that an earlier screen passed in under the
 * "payment_method" extra, then submits that card to the current cart. The Continue button asks
 * AddBillingAddressManager to validate the fields, and the manager calls back
 * onAddressFieldsValidated. That callback starts an Rx chain: delete any payment already on the
 * cart, fetch a payment token, then update the cart's payment. On success the card and updated
 * cart go back to the caller with RESULT_OK. On failure the JSON error code picks a dialog, or the
 * screen finishes with result 603. A shared disposable field keeps a second submission from
 * starting while one is running.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ApiError;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest;
import com.elvavik.library.ticketing.util.AddBillingAddressManager;
import com.elvavik.library.ticketing.view.AutoCompletePaymentMethodField;
import com.elvavik.library.ticketing.view.PaymentMethodField;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.RxSchedulers;

import unnamed.Log2;

import unnamed.ConfirmationDialogs;

public class TicketmasterPurchaseFlowCreatePaymentBillingActivity extends AbsTicketmasterActivity implements AddBillingAddressManager.OnAddressFieldsValidatedListener {
    /**
     * Intent extra key. When true, a checked box updates the stored card instead of saving a new
     * one, and the need-address notice is shown.
     */
    public static final String ADDING_BILLING_TO_EXISTING = "adding_billing_to_existing";
    private static final String TAG = TicketmasterPurchaseFlowCreatePaymentBillingActivity.class.getSimpleName();
    private AddBillingAddressManager mAddBillingAddressManager;
    private PaymentMethod mPaymentMethodToBeCreated;
    private CheckBox mCheckBox;
    private AlertDialog mAlertDialog;
    private boolean mAddingBillingToExisting;
    /**
     * Non-null only while a submission is in flight. A repeat call returns it instead of sending a
     * second request, and doFinally sets it back to null.
     */
    private Disposable mUpdatingPaymentDisposable;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.enter_billing_address);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_purchase_flow_payment_method_billing_address;
    }

    @Override
    protected void prepareTicketmasterActivity(Bundle savedInstanceState) {
        // The card from the previous screen is required. The address manager and the submission
        // both depend on it, so the screen fails at once without it.
        mPaymentMethodToBeCreated = getIntent().getParcelableExtra("payment_method");
        if (mPaymentMethodToBeCreated == null)
            throw new NullPointerException("need the payment method you have started to create");

        mAddingBillingToExisting = getIntent().getBooleanExtra(ADDING_BILLING_TO_EXISTING, false);
    }

    @Override
    public String getScreenName() {
        return "Ticketmaster Purchase Flow - Add Billing Info Screen";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        PaymentMethodField addressLine1Field = findViewById(R.id.apfcpm_address_line_1);
        final PaymentMethodField addressLine2Field = findViewById(R.id.apfcpm_address_line_2);
        PaymentMethodField cityField = findViewById(R.id.apfcpm_city);
        AutoCompletePaymentMethodField regionField = findViewById(R.id.apfcpm_region);
        AutoCompletePaymentMethodField countryField = findViewById(R.id.apfcpm_country);
        PaymentMethodField phoneNumberField = findViewById(R.id.apfcpm_phone_number);

        // The manager is seeded with the card being created, and it reports valid input back
        // through onAddressFieldsValidated.
        mAddBillingAddressManager = new AddBillingAddressManager.Builder(this)
                .setAddressLine1(addressLine1Field)
                .setAddressLine2(addressLine2Field)
                .setCity(cityField)
                .setRegion(regionField)
                .setCountry(countryField)
                .setPhoneNumber(phoneNumberField)
                .setExistingPaymentMethod(mPaymentMethodToBeCreated)
                .build();
        mAddBillingAddressManager.setValidatedListener(this);

        Button continueButton = findViewById(R.id.apfcpm_continue_button);
        // The click only triggers validation. Submission starts later, from the validated-listener
        // callback.
        continueButton.setOnClickListener(v -> {
            mAnalyticsHelper.trackEvent("Button Click", "Credit Card");

            if (mAddBillingAddressManager != null)
                mAddBillingAddressManager.validateAddressFields();
        });

        mCheckBox = findViewById(R.id.apfcpm_save_checkbox);
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> mAnalyticsHelper.trackEvent("Save Information", String.valueOf(isChecked)));

        TextView needAddressView = findViewById(R.id.apfpmba_need_address);
        if (mAddingBillingToExisting)
            needAddressView.setVisibility(View.VISIBLE);
        else
            needAddressView.setVisibility(View.GONE);

        final LinearLayout formContainer = findViewById(R.id.apfcpm_form_container);
        if (formContainer != null) {
            // Runs after layout, when real heights are known, to decide whether the checkbox stays
            // below the form or moves inside it.
            formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int formSectionHeight = formContainer.getHeight();
                    ViewGroup rootView = findViewById(R.id.root);
                    int rootViewHeight = rootView.getHeight();
                    int toolbarSectionHeight = findViewById(R.id.apfcpm_toolbar_section).getHeight();
                    // For example, a root of 1800 px with a 200 px toolbar and a 1500 px form
                    // leaves 100 px. A 120 px checkbox is then moved into the form.
                    int space = rootViewHeight - toolbarSectionHeight - formSectionHeight;

                    // Move the checkbox into the form when it does not fit below it
                    if (mCheckBox.getHeight() >= space) {
                        // The checkbox must leave the root first, because a view can have only one
                        // parent and addView rejects a child that already has one.
                        rootView.removeView(mCheckBox);
                        formContainer.addView(mCheckBox);
                        // The cast holds because adding the view to a LinearLayout gives it
                        // LinearLayout params. Centering keeps it aligned inside the form column.
                        LinearLayout.LayoutParams checkboxParams = (LinearLayout.LayoutParams) mCheckBox.getLayoutParams();
                        checkboxParams.gravity = Gravity.CENTER_HORIZONTAL;
                        mCheckBox.requestLayout();
                    }

                    // Removing the listener limits the check to one pass, so later layouts never
                    // move the checkbox again.
                    formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Starts the delete, tokenize and update chain for the validated card and returns its
     * disposable. The chain's callbacks close the progress dialog, optionally store the card, and
     * either finish with the cart or show an error.
     */
    private Disposable storeAndSubmitPaymentInfo(PaymentMethod paymentMethod) {
        Log2.logDebug(TAG, "storeAndSubmitPaymentInfo");

        // Stops a double tap from sending two payment updates at once.
        if (mUpdatingPaymentDisposable != null) {
            Log2.logError(TAG, "Already attempting to storeAndSubmitPaymentInfo, returning");
            return mUpdatingPaymentDisposable;
        }

        // Both the success and the error callback hide this dialog.
        showProgressDialog(R.string.verifying_information);

        // The boolean from the delete step is ignored, so a failed delete still goes on to
        // tokenizing and updating the payment.
        mUpdatingPaymentDisposable = deleteCartPaymentIfNecessary()
                .flatMap(deleted -> convertPaymentMethod(paymentMethod))
                .doOnSuccess(ticketmasterPaymentRequest -> Log2.logDebug(TAG, "update payment method"))
                .flatMap(ticketmasterPaymentRequest -> getPurchaseFlowApi().updatePaymentMethod(getTicketmasterEventId(), ticketmasterPaymentRequest))
                .observeOn(RxSchedulers.mainThread())
                .doFinally(() -> mUpdatingPaymentDisposable = null)
                .subscribe(ticketmasterCart -> {
                            Log2.logDebug(TAG, "storeAndSubmitPaymentInfo success, cart:", ticketmasterCart.getId());

                            hideProgressDialog();

                            // The card is stored only after the server has accepted the payment,
                            // and only if the user ticked the box.
                            if (mAddBillingAddressManager != null && mCheckBox.isChecked()) {
                                if (mAddingBillingToExisting)
                                    mAddBillingAddressManager.updateCardAsync(paymentMethod);
                                else
                                    mAddBillingAddressManager.saveCardAsync(paymentMethod);
                            }

                            nextStep(paymentMethod, ticketmasterCart);
                        },
                        throwable -> {
                            ApiError e = ApiError.fromThrowable(throwable);
                            Log2.logError(TAG, "error in submitting payment", e.getErrorMessage());

                            hideProgressDialog();

                            // The error message is expected to be a JSON body holding an "error"
                            // object with an integer "code". For example, {"error":{"code":20152}}
                            // leads to the security-code dialog.
                            if (e.getErrorMessage() != null) {
                                try {
                                    JsonObject json = new JsonParser().parse(e.getErrorMessage()).getAsJsonObject().getAsJsonObject("error");
                                    int ticketmasterErrorCode = json.getAsJsonPrimitive("code").getAsInt();

                                    switch (ticketmasterErrorCode) {
                                        case 10161:
                                            onTooManyTicketsBought();
                                            break;

                                        case 20152:
                                            showIncorrectSecurityCodeError();
                                            break;

                                        case 20122:
                                            showInvalidPaymentMethodError();
                                            break;

                                        default:
                                            showGenericError();
                                            break;
                                    }
                                } catch (Exception ex) {
                                    showGenericError();
                                }
                            } else {
                                showGenericError();
                            }

                        }
                );

        return mUpdatingPaymentDisposable;
    }

    /**
     * Hands the card and the updated cart back to the caller with RESULT_OK, then closes this
     * screen.
     */
    private void nextStep(PaymentMethod paymentMethod, TicketmasterCart cart) {
        Intent i = new Intent();
        i.putExtra("payment_method", paymentMethod);
        i.putExtra("cart", cart);
        setResult(RESULT_OK, i);

        goingToPreviousActivity();
        finish();
    }

    private void showIncorrectSecurityCodeError() {
        mAlertDialog = ConfirmationDialogs.createDialogBuilder(this, R.string.oops, R.string.invalid_security_code).create();

        // The dialog is created either way but shown only while the activity is alive. Showing it
        // on a destroyed activity would fail.
        if (!isActivityDestroyed())
            mAlertDialog.show();
    }

    private void showInvalidPaymentMethodError() {
        mAlertDialog = ConfirmationDialogs.createDialogBuilder(this, R.string.oops, R.string.payment_method_invalid).create();

        if (!isActivityDestroyed())
            mAlertDialog.show();
    }

    private void showGenericError() {
        mAlertDialog = ConfirmationDialogs.createDialogBuilder(this, R.string.oops, R.string.try_again_cart_not_dead).create();

        if (!isActivityDestroyed())
            mAlertDialog.show();
    }

    /**
     * Finishes with result code 603 and no data intent, after a long toast, so the caller must
     * branch on the code alone.
     */
    private void onTooManyTicketsBought() {
        Toast.makeText(this, R.string.bought_too_many_tickets_already, Toast.LENGTH_LONG).show();
        setResult(603);

        goingToPreviousActivity();
        finish();
    }

    /**
     * Builds the payment request from the card, the stored user email, the current cart and
     * mResaleTicket. The token fetch runs on the background scheduler.
     */
    private Single<TicketmasterPaymentRequest> convertPaymentMethod(PaymentMethod paymentMethod) {
        Log2.logDebug(TAG, "convertPaymentMethod");

        return getPaymentTokenSource().fetchPaymentToken(
                this,
                paymentMethod,
                AppPreferences.getInstance().getEmail(),
                getTicketmasterCart(),
                mResaleTicket,
                RxSchedulers.background())
                .doOnSuccess(ticketmasterPaymentRequest -> Log2.logDebug(TAG, "convertPaymentMethod success"))
                .doOnError(throwable -> Log2.logError(TAG, "convertPaymentMethod error", throwable));
    }

    /**
     * Emits TRUE once any existing cart payment has been removed, or TRUE immediately when the
     * cart has none. A failed delete is logged and turned into FALSE instead of an error, so it
     * never ends the chain.
     */
    private Single<Boolean> deleteCartPaymentIfNecessary() {
        Log2.logDebug(TAG, "deleteCartPaymentIfNecessary");

        if (getTicketmasterCart().getCartPayment() != null) {
            TicketmasterCart cart = getTicketmasterCart();

            return getPurchaseFlowApi().deletePaymentMethod(getTicketmasterEventId(), cart.getId(), cart.getCartPayment().getId())
                    .map(response -> Boolean.TRUE)
                    .doOnError(throwable -> Log2.logError(TAG, "delete cart payment failed", throwable))
                    .onErrorReturnItem(Boolean.FALSE);
        }

        return Single.fromCallable(() -> Boolean.TRUE);
    }

    @Override
    public void onAddressFieldsValidated(PaymentMethod paymentMethod) {
        Log2.logDebug(TAG, "on address fields validated");
        storeAndSubmitPaymentInfo(paymentMethod);
    }
}
