/*
 * Edits or creates one payment method. The caller passes an existing PaymentMethod, or null, and
 * optionally a list index. The form fields are handed to a CreatePaymentManager, and the continue
 * button asks it to validate. When the manager reports back through onFieldsValidated, the
 * resulting method and the same index are returned to the caller with RESULT_OK and the screen
 * closes. Leaving any other way returns RESULT_CANCELED.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvavik.base.BaseActivity;
import com.elvavik.object.CreatePaymentManager;
import com.elvavik.object.PaymentMethod;
import com.elvavik.view.PaymentMethodField;

public class SettingsCreatePaymentMethodActivity extends BaseActivity implements CreatePaymentManager.OnFieldsValidatedListener {

    private PaymentMethod paymentMethod;
    private CreatePaymentManager paymentManager;
    /**
     * Position of the edited method in the caller's list, or -1 for a new one; it is sent back
     * unchanged in the result.
     */
    private int index;

    public static Intent createIntent(Context context, PaymentMethod paymentMethod) {
        return createIntent(context, paymentMethod, -1);
    }

    public static Intent createIntent(Context context, PaymentMethod paymentMethod, int index) {
        Intent intent = new Intent(context, SettingsCreatePaymentMethodActivity.class);
        intent.putExtra("payment_method", paymentMethod);
        // Negative indexes are left out of the intent, and initialize reads a missing index as -1,
        // so both mean "new"; index 0 is still sent.
        if (index > -1) {
            intent.putExtra("index", index);
        }
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "Create Payment Method Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.create_payment_method);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_create_payment_method;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        this.paymentMethod = (PaymentMethod) getIntent().getParcelableExtra("payment_method");
        this.index = getIntent().getIntExtra("index", -1);
        // Set up front so that back or up navigation reports cancellation; returnResult replaces
        // it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        PaymentMethodField name = (PaymentMethodField) findViewById(R.id.apfcpm_name);
        PaymentMethodField cardNumber = (PaymentMethodField) findViewById(R.id.apfcpm_card_number);
        PaymentMethodField cvv = (PaymentMethodField) findViewById(R.id.apfcpm_cvv);
        PaymentMethodField expDate = (PaymentMethodField) findViewById(R.id.apfcpm_exp_date);
        PaymentMethodField zipCode = (PaymentMethodField) findViewById(R.id.apfcpm_zip_code);

        paymentManager = new CreatePaymentManager.Builder(this).setExistingPaymentMethod(paymentMethod)
                .setCardNumber(cardNumber)
                .setCvv(cvv)
                .setExpDate(expDate)
                .setName(name)
                .setZipCode(zipCode)
                .build();
        paymentManager.setOnFieldsValidatedListener(this);
        Button continueButton = (Button) findViewById(R.id.apfcpm_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.trackButtonClick("Continue");
                paymentManager.validateFields();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards onStop to the payment manager after the base class has handled it.
        paymentManager.onStop();
    }

    @Override
    public void onFieldsValidated(PaymentMethod paymentMethod, boolean success) {
        // The result is returned for both values of success.
        returnResult(paymentMethod);
    }

    private void returnResult(PaymentMethod paymentMethod) {
        Intent intent = new Intent();
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }
}
