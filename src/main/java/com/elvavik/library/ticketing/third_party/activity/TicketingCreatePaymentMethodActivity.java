/*
 * Collects card payment details in five form fields and returns the resulting PaymentMethod to the
 * launching screen as an activity result. The launch intent carries "payment_method",
 * "ticket_flow_bundle_data" and an optional "index". prepareActivity reads those extras and sets
 * RESULT_CANCELED as the default, and initLayout then hands the existing method to the builder, so
 * it relies on that order. The continue button asks the CreatePaymentManager to validate, and the
 * manager reports back through onFieldsValidated, which returns RESULT_OK with the method and the
 * original index. A global-layout pass may move the save checkbox into the form when the screen is
 * too short for it.
 */
package com.elvavik.library.ticketing.third_party.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.CreatePaymentManager;
import com.elvavik.library.ticketing.view.PaymentMethodField;

public class TicketingCreatePaymentMethodActivity extends AbsTicketingActivity
        implements CreatePaymentManager.OnFieldsValidatedListener {

    /**
     * Payment method passed in by the caller through the "payment_method" extra, handed to the
     * manager builder so the form can start from it.
     */
    private PaymentMethod mExistingPaymentMethod;
    /**
     * Slot of the method being edited, or -1 when the intent had no "index" extra; it is sent back
     * unchanged so the caller knows which entry the result belongs to.
     */
    private int mExistingPaymentIndex;

    private CreatePaymentManager mManager;
    private AlertDialog mAlertDialog = null;
    private CheckBox mCheckBox;

    public static Intent createIntent(Context context, PaymentMethod paymentMethod, CheckoutFlowBundleData ticketFlowBundleData) {
        // Passing -1 means no "index" extra is written, so the result later reports -1.
        return createIntent(context, paymentMethod, ticketFlowBundleData, -1);
    }

    public static Intent createIntent(Context context, PaymentMethod paymentMethod, CheckoutFlowBundleData ticketFlowBundleData, int index) {
        Intent intent = new Intent(context, TicketingCreatePaymentMethodActivity.class);
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("ticket_flow_bundle_data", ticketFlowBundleData);
        // Only non-negative indexes are stored; prepareActivity falls back to -1 when the extra is
        // absent.
        if (index > -1) {
            intent.putExtra("index", index);
        }
        return intent;
    }

    private void setResultAndFinish(PaymentMethod paymentMethod) {
        // The result carries the validated method under the same "payment_method" key the launch
        // intent used, plus the index from launch time.
        Intent intent = new Intent();
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("index", mExistingPaymentIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticketing_create_payment_method;
    }

    @Override
    protected String getScreenName() {
        return "Third Party Ticketing - Create Payment Method Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.enter_payment_method);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);

        PaymentMethodField name = (PaymentMethodField) findViewById(R.id.atcpm_name);
        PaymentMethodField cardNumber = (PaymentMethodField) findViewById(R.id.atcpm_card_number);
        PaymentMethodField cvv = (PaymentMethodField) findViewById(R.id.atcpm_cvv);
        PaymentMethodField expDate = (PaymentMethodField) findViewById(R.id.atcpm_exp_date);
        PaymentMethodField zipCode = (PaymentMethodField) findViewById(R.id.atcpm_zip_code);

        // The builder receives mExistingPaymentMethod, which is filled only in prepareActivity.
        mManager = new CreatePaymentManager.Builder(this)
                .setExistingPaymentMethod(mExistingPaymentMethod)
                .setCardNumber(cardNumber)
                .setCvv(cvv)
                .setExpDate(expDate)
                .setName(name)
                .setZipCode(zipCode)
                .setAlertDialog(mAlertDialog)
                .build();
        mManager.setOnFieldsValidatedListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.atcpm_save_checkbox);
        // Toggling the checkbox only logs an analytics event; its checked state is read later,
        // when validation reports back.
        mCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> mAnalyticsHelper.trackEvent("Button Click", String.valueOf(isChecked)));
        final LinearLayout formContainer = (LinearLayout) findViewById(R.id.atcpm_form_container);

        if (formContainer != null) {
            // View heights are zero until the first layout pass, so the fit check waits for a
            // global layout callback.
            formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int formHeight = formContainer.getHeight();

                    ViewGroup root = (ViewGroup) TicketingCreatePaymentMethodActivity.this.findViewById(R.id.root);
                    int rootHeight = root.getHeight();

                    View toolbarSection = TicketingCreatePaymentMethodActivity.this.findViewById(R.id.atcpm_toolbar_section);
                    int toolbarSectionHeight = toolbarSection.getHeight();

                    // Move the save checkbox into the form when there is no room left for it below the form
                    int checkboxHeight = mCheckBox.getHeight();
                    // Example: root 800 px, toolbar section 100 px and form 650 px leave 50 px; a
                    // 60 px checkbox does not fit, so it is moved.
                    if (checkboxHeight >= rootHeight - toolbarSectionHeight - formHeight) {
                        root.removeView(mCheckBox);
                        formContainer.addView(mCheckBox);
                        // After addView the checkbox belongs to the LinearLayout form, so its
                        // params can be cast to LinearLayout params and given a gravity.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCheckBox.getLayoutParams();
                        lp.gravity = Gravity.CENTER_HORIZONTAL;
                        mCheckBox.requestLayout();
                    }

                    // Unregistering makes the fit check and the move run once, not on every later
                    // layout pass.
                    formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        Button continueButton = (Button) findViewById(R.id.atcpm_continue_button);
        if (continueButton != null) {
            continueButton.setOnClickListener(v -> {
                mAnalyticsHelper.trackEvent("Button Click", "Continue");
                if (mManager != null) {
                    // The outcome arrives through onFieldsValidated, which is registered on the
                    // manager in initLayout.
                    mManager.validateFields();
                }
            });
        }
    }

    @Override
    public void onFieldsValidated(PaymentMethod paymentMethod, boolean success) {
        // Every callback ends the screen with RESULT_OK; the card save starts afterwards, and only
        // when the checkbox is ticked.
        setResultAndFinish(paymentMethod);

        if (mCheckBox.isChecked()) {
            mManager.saveCardAsync(paymentMethod);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The manager is stopped together with the activity, and any dialog still showing is
        // dismissed.
        mManager.onStop();
        if (mAlertDialog != null) mAlertDialog.dismiss();
    }

    @Override
    protected boolean canTimeout() {
        return true;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        super.prepareActivity(savedInstanceState);
        mExistingPaymentMethod = getIntent().getParcelableExtra("payment_method");
        mExistingPaymentIndex = getIntent().getIntExtra("index", -1);
        // Cancelled is the default result, so leaving without a validation callback returns
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
    }
}
