/*
 * Collects card details (name, number, CVV, expiry, zip) plus an email, which CreatePaymentManager
 * validates before calling onFieldsValidated. A valid card opens the billing-address screen for a
 * result, unless the presale flag is set and the card type is not 3, in which case a warning is
 * shown instead. An RESULT_OK result from the billing screen is passed straight through to this
 * screen's caller. A result of 84 carrying error_on_payment shows an invalid-card dialog and
 * clears the CVV. mErrorOnPayment also changes what a back press returns. Any open dialog is
 * dismissed in onStop.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.CreatePaymentManager;
import com.elvavik.library.ticketing.util.PaymentMethodEmailHelper;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import unnamed.AppUtils;

import unnamed.ConfirmationDialogs;

public class TicketmasterPurchaseFlowCreatePaymentMethodActivity extends AbsTicketmasterActivity implements
        CreatePaymentManager.OnFieldsValidatedListener {
    /**
     * Request code for the billing screen, checked in onActivityResult.
     */
    private static final int ADD_BILLING_INFO = 59;
    private PaymentMethodField mCvv;
    private CreatePaymentManager mManager;
    /**
     * Set from the launching intent or from a failed billing result. While true, a back press
     * returns result 84 with the event, vendor and cart.
     */
    private boolean         mErrorOnPayment;
    private AlertDialog  mAlertDialog = null;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.enter_payment_method);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_purchase_flow_create_payment_method;
    }

    @Override
    protected void prepareTicketmasterActivity(Bundle savedInstanceState) {
        mErrorOnPayment = getIntent().getBooleanExtra("error_on_payment", false);
    }

    @Override
    public String getScreenName() {
        return "Ticketmaster Purchase Flow - Enter Payment Method Screen";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        PaymentMethodField name = findViewById(R.id.apfcpm_name);
        PaymentMethodField cardNumber = findViewById(R.id.apfcpm_card_number);
        mCvv = findViewById(R.id.apfcpm_cvv);
        PaymentMethodField expiryDate = findViewById(R.id.apfcpm_exp_date);
        PaymentMethodField zipCode = findViewById(R.id.apfcpm_zip_code);
        TextView emailTextView = findViewById(R.id.email_text);

        // The manager reports a complete, valid card through onFieldsValidated.
        mManager = new CreatePaymentManager.Builder(this)
                .setCardNumber(cardNumber)
                .setCvv(mCvv)
                .setExpDate(expiryDate)
                .setName(name)
                .setZipCode(zipCode)
                .setAlertDialog(mAlertDialog)
                .build();
        mManager.setOnFieldsValidatedListener(this);

        //The continue button is not present in every layout
        View continueButton = findViewById(R.id.apfcpm_continue_button);
        if (continueButton != null) {
            // Only validates. Navigation happens in the validated callback.
            continueButton.setOnClickListener(v -> {
                mAnalyticsHelper.trackEvent("Button Click", "Credit Card");
                if (mManager != null)
                    mManager.validateFields();
            });
        }

        final PaymentMethodEmailHelper emailHelper = new PaymentMethodEmailHelper(this, emailTextView, findViewById(R.id.email_section), mAlertDialog);
        // Seeds the email field from preferences and writes any edited value back to them.
        emailHelper.setUp(AppPreferences.getInstance().getEmail(), s -> AppPreferences.getInstance().setEmail(s));

        // The validator returns null to pass and an error string to fail. It checks the helper's
        // current email, not the passed input.
        mManager.addFieldValidator(emailTextView, input -> AppUtils.isNotBlocked(getContext(), emailHelper.getCurrentEmail(), true, false) ? null : getString(R.string.toast_invalid_email));
    }

    @Override
    public void onBackPressed() {
        // Returns event, vendor and cart data with result 84 and the dialog flag off, so the
        // caller can restore its state without showing its error dialog again.
        if (mErrorOnPayment) {
            Intent i = new Intent();
            i.putExtra("ticketmaster_event_info", mTicketmasterEventInfo);
            i.putExtra("ticketmaster_vendor_info", mTmVendorInformation);
            i.putExtra("cart", getTicketmasterCart());
            i.putExtra("error_on_payment", mErrorOnPayment);
            i.putExtra("show_error_on_payment_dialog", false);
            setResult(84, i);
        }

        super.onBackPressed();
    }

    private void onPaymentInfoValid(PaymentMethod paymentMethod) {
        // With the presale flag set, any card type other than 3 stops here with a warning and does
        // not advance.
        if (mAmexPresale && paymentMethod.getCardType() != 3) {
            mAlertDialog = ConfirmationDialogs.createDialogBuilder(this, R.string.warning, R.string.amex_presale_warning).show();
        } else {
            nextStep(paymentMethod);
        }
    }

    /**
     * Opens the billing screen with the cart and card. Its result comes back to onActivityResult
     * under ADD_BILLING_INFO.
     */
    private void nextStep(PaymentMethod paymentMethod) {
        Intent intent = new Intent(this, TicketmasterPurchaseFlowCreatePaymentBillingActivity.class);
        intent.putExtra("cart", getTicketmasterCart());
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("came_from", getClass().getSimpleName());

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_from_right, R.anim.shrink_into_background);
        ActivityCompat.startActivityForResult(this, intent, ADD_BILLING_INFO, optionsCompat.toBundle());
    }

    private void showInvalidPaymentMethodError() {
        mAlertDialog = ConfirmationDialogs.createDialogBuilder(this, R.string.oops, R.string.payment_method_invalid).create();
        mAlertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful billing step passes its data (card and cart) straight up and closes this
        // screen too.
        if (requestCode == ADD_BILLING_INFO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            goingToPreviousActivity();
            finish();
        } else if (resultCode == 84){
            if (data.getBooleanExtra("error_on_payment", false)) {
                mErrorOnPayment = true;
                showInvalidPaymentMethodError();
                mCvv.setEntryValue("", true);
            }
        }
    }

    @Override
    public void onFieldsValidated(PaymentMethod paymentMethod, boolean amexWarningHasShown) {
        onPaymentInfoValid(paymentMethod);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
