/*
 * Collects card details through five form fields, leaves validation to CreatePaymentManager, and
 * returns the resulting PaymentMethod to the caller as the activity result. prepareActivity reads
 * the intent extras and presets a cancelled result; initLayout hands mExistingPaymentMethod to the
 * manager builder, so the builder sees a stored value only if prepareActivity has run first.
 * Continue calls validateFields, and the manager reports back through onFieldsValidated. That
 * callback sets the result, finishes the screen, and starts an async save when the save checkbox
 * is ticked. After the first layout pass, the checkbox is moved into the form when it would not
 * fit below it.
 */
package com.elvavik.library.ticketing.third_party.screen.payment;

import android.app.Activity;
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
import com.elvavik.library.ticketing.third_party.activity.AbsTicketingActivity;
import com.elvavik.library.ticketing.util.CreatePaymentManager;
import com.elvavik.library.ticketing.view.PaymentMethodField;

public class TicketingCreatePaymentMethodActivity extends AbsTicketingActivity implements CreatePaymentManager.OnFieldsValidatedListener {
    private CreatePaymentManager mManager;
    private PaymentMethod mExistingPaymentMethod;
    private int mExistingPaymentIndex;
    private AlertDialog mAlertDialog = null;
    private CheckBox mCheckBox;

    /**
     * Passes -1, so no "index" extra is written and prepareActivity falls back to its own default
     * of -1.
     */
    public static Intent createIntent(Context context, PaymentMethod paymentMethod, CheckoutFlowBundleData checkoutFlowBundleData){
        return createIntent(context, paymentMethod, checkoutFlowBundleData, -1);
    }

    public static Intent createIntent(Context context, PaymentMethod paymentMethod, CheckoutFlowBundleData checkoutFlowBundleData, int existingIndex){
        Intent intent = new Intent(context, TicketingCreatePaymentMethodActivity.class);
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("ticket_flow_bundle_data", checkoutFlowBundleData);
        // Only non-negative indexes are stored: 0 is written, while -1 is left out and read back
        // as -1 through the getIntExtra default.
        if(existingIndex > -1){
            intent.putExtra("index", existingIndex);
        }
        return intent;
    }

    /**
     * Returns the index exactly as received, -1 when the screen was opened without one, together
     * with the validated method.
     */
    private void setResultAndFinish(PaymentMethod paymentMethod){
        Intent intent = new Intent();
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("index", mExistingPaymentIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ticketing_create_payment_method;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.enter_payment_method);
    }

    @Override
    public String getScreenName() {
        return "Third Party Ticketing - Create Payment Method Screen";
    }

    @Override
    protected boolean canTimeout() {
        return true;
    }

    @Override
    public void initLayout(Bundle savedInstanceState){
        super.initLayout(savedInstanceState);

        PaymentMethodField nameField = findViewById(R.id.atcpm_name);
        PaymentMethodField cardNumberField = findViewById(R.id.atcpm_card_number);
        PaymentMethodField cvvField = findViewById(R.id.atcpm_cvv);
        PaymentMethodField expDateField = findViewById(R.id.atcpm_exp_date);
        PaymentMethodField zipCodeField = findViewById(R.id.atcpm_zip_code);
        // Each field view is passed to the manager, which owns validation and builds the
        // PaymentMethod from them.
        mManager = new CreatePaymentManager.Builder(this)
                .setExistingPaymentMethod(mExistingPaymentMethod)
                .setCardNumber(cardNumberField)
                .setCvv(cvvField)
                .setExpDate(expDateField)
                .setName(nameField)
                .setZipCode(zipCodeField)
                .setAlertDialog(mAlertDialog)
                .build();
        mManager.setOnFieldsValidatedListener(this);

        mCheckBox = findViewById(R.id.atcpm_save_checkbox);
        // Sends the new state to analytics as "true" or "false".
        mCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
            mAnalyticsHelper.trackEvent("Button Click", String.valueOf(isChecked));
        });
        final LinearLayout formContainer = findViewById(R.id.atcpm_form_container);
        if (formContainer != null) {
            // Heights are only known after layout, so the space check waits for a global layout
            // pass. For example, with root 1000, toolbar 100 and form 850, the free space is 50; a
            // checkbox 60 high gives 60 >= 50, so the checkbox is moved into the form.
            formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int formHeight = formContainer.getHeight();
                    ViewGroup root = findViewById(R.id.root);
                    int rootHeight = root.getHeight();
                    View toolbar = findViewById(R.id.atcpm_toolbar_section);
                    int toolbarHeight = toolbar.getHeight();
                    int checkBoxHeight = mCheckBox.getHeight();
                    int availableHeight = rootHeight - toolbarHeight - formHeight;
                    if (checkBoxHeight >= availableHeight) {//there will not be enough space for the checkbox
                        // A View can have only one parent, so addView would throw if the checkbox
                        // were still attached to root.
                        root.removeView(mCheckBox);
                        formContainer.addView(mCheckBox);
                        ((LinearLayout.LayoutParams)mCheckBox.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                        // The gravity was changed on the existing params without calling
                        // setLayoutParams, so a new layout must be requested.
                        mCheckBox.requestLayout();
                    }
                    // Unregistering here limits the check and the move to the first layout pass.
                    formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        Button continueButton = findViewById(R.id.atcpm_continue_button);
        if(continueButton != null){
            continueButton.setOnClickListener(view->{
                mAnalyticsHelper.trackEvent("Button Click", "Continue");
                // Only starts validation; the result arrives later through onFieldsValidated.
                if(mManager != null) mManager.validateFields();
            });
        }
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState){
        super.prepareActivity(savedInstanceState);
        mExistingPaymentMethod = getIntent().getParcelableExtra("payment_method");
        mExistingPaymentIndex = getIntent().getIntExtra("index", -1);
        // Back navigation or a timeout therefore reports RESULT_CANCELED unless setResultAndFinish
        // overrides it.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onFieldsValidated(PaymentMethod paymentMethod, boolean isUpdate) {
        // finish() does not stop this method, so the save below still starts after the result is
        // set.
        setResultAndFinish(paymentMethod);
        if(mCheckBox.isChecked()) mManager.saveCardAsync(paymentMethod);
    }

    @Override
    public void onStop() {
        super.onStop();
        mManager.onStop();
        if(mAlertDialog != null) mAlertDialog.dismiss();
    }
}
