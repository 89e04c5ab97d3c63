/*
 * Collects card details and a billing address for a new or existing payment method and hands the
 * merged result back to whoever started the screen. prepareActivity reads the "payment_method" and
 * optional "index" extras and sets a cancelled result up front. initLayout wires the card fields
 * into a CreatePaymentManager and the address fields into an AddBillingAddressManager. Submitting
 * asks both managers to validate, and each manager's validated callback completes one of two
 * Single emitters. Single.zip joins the two validated PaymentMethod values through
 * PaymentMethod::zip, then on the main thread stores them with the index as RESULT_OK and
 * finishes.
 */
package com.elvavik.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.AddBillingAddressManager;
import com.elvavik.library.ticketing.util.CreatePaymentManager;
import com.elvavik.library.ticketing.view.AutoCompletePaymentMethodField;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import unnamed.AnalyticsEvents;

import unnamed.RxSchedulers;

public class SettingsCreatePaymentMethodActivity extends BaseActivity implements CreatePaymentManager.OnFieldsValidatedListener, AddBillingAddressManager.OnAddressFieldsValidatedListener
{
    private String logTag = SettingsPaymentMethodsFragment.class.getSimpleName();
    private PaymentMethod paymentMethod;
    private CreatePaymentManager paymentManager;
    private AddBillingAddressManager billingAddressManager;
    private int index;
    private SingleEmitter<PaymentMethod> fieldsValidatedCallback;
    private SingleEmitter<PaymentMethod> addressValidatedCallback;

    public static Intent createIntent(Context context, PaymentMethod paymentMethod)
    {
        // An index of -1 writes no "index" extra, so the result carries -1 and the list fragment
        // appends the returned card instead of replacing a row.
        return createIntentWithIndex(context, paymentMethod, -1);
    }

    public static Intent createIntentWithIndex(Context context, PaymentMethod paymentMethod, int index)
    {
        Intent in = new Intent(context, SettingsCreatePaymentMethodActivity.class);
        in.putExtra("payment_method", paymentMethod);
        // Only non-negative indices are written; prepareActivity reads a missing extra back as -1,
        // so both paths agree.
        if (index > -1)
        {
            in.putExtra("index", index);
        }
        return in;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // paymentManager is only assigned in initLayout, so this requires the layout to have been
        // set up before the activity stops.
        paymentManager.onStop();
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.create_payment_method);
    }

    /**
     * A null method means a card is being added, otherwise edited; this picks the screen name and
     * the analytics event in submitForm.
     */
    private boolean isNew()
    {
        return paymentMethod == null;
    }

    @Override
    public String getScreenName()
    {
        if (isNew())
        {
            return "Add Payment Method Screen";
        }
        else
        {
            return "Edit Payment Method Screen";
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_settings_create_payment_method;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        PaymentMethodField nameView = findViewById(R.id.apfcpm_name);
        PaymentMethodField cardNumberView = findViewById(R.id.apfcpm_card_number);
        PaymentMethodField cvvView = findViewById(R.id.apfcpm_cvv);
        PaymentMethodField expDateView = findViewById(R.id.apfcpm_exp_date);
        PaymentMethodField zipCodeView = findViewById(R.id.apfcpm_zip_code);

        // Both managers receive the same existing method, which is null when adding, so one screen
        // serves both the add and edit cases.
        paymentManager = new CreatePaymentManager.Builder(this)
                .setExistingPaymentMethod(paymentMethod)
                .setFlowIncludesBillingInfo(true)
                .setCardNumber(cardNumberView)
                .setCvv(cvvView)
                .setExpDate(expDateView)
                .setName(nameView)
                .setZipCode(zipCodeView)
                .build();
        paymentManager.setOnFieldsValidatedListener(this);

        PaymentMethodField addressLineOneView = findViewById(R.id.apfcpm_address_line_1);
        PaymentMethodField addressLineTwoView = findViewById(R.id.apfcpm_address_line_2);
        PaymentMethodField cityView = findViewById(R.id.apfcpm_city);
        AutoCompletePaymentMethodField regionView = findViewById(R.id.apfcpm_region);
        AutoCompletePaymentMethodField countryView = findViewById(R.id.apfcpm_country);
        PaymentMethodField phoneNumberView = findViewById(R.id.apfcpm_phone_number);

        billingAddressManager = new AddBillingAddressManager.Builder(this)
                .setAddressLine1(addressLineOneView)
                .setAddressLine2(addressLineTwoView)
                .setCity(cityView)
                .setRegion(regionView)
                .setCountry(countryView)
                .setPhoneNumber(phoneNumberView)
                .setExistingPaymentMethod(paymentMethod)
                .build();

        billingAddressManager.setValidatedListener(this);
        // Pressing done on the phone number field runs the same submit path as the continue
        // button.
        billingAddressManager.setOnPhoneNumberDoneClickedListener(this::submitForm);

        // Single.create hands each emitter to a setter. onFieldsValidated and
        // onAddressFieldsValidated push into the stored emitters, so these fields must be set
        // before either listener fires.
        Single<PaymentMethod> fieldsValidatedObservable = Single.create(this::setFieldsValidatedCallback);
        Single<PaymentMethod> addressValidatedObservable = Single.create(this::setAddressValidatedCallback);

        Button submitButton = findViewById(R.id.apfcpm_continue_button);
        submitButton.setOnClickListener(v -> submitForm());

        // The result is delivered only once both the card fields and the billing address have been validated.
        Single.zip(fieldsValidatedObservable, addressValidatedObservable, PaymentMethod::zip)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::setResultAndFinish);
    }

    /**
     * Single.create calls this only when the Single is subscribed, which happens through the zip
     * subscription below; until then the emitter fields are null.
     */
    private void setFieldsValidatedCallback(SingleEmitter<PaymentMethod> callback)
    {
        fieldsValidatedCallback = callback;
    }

    private void setAddressValidatedCallback(SingleEmitter<PaymentMethod> callback)
    {
        addressValidatedCallback = callback;
    }

    /**
     * Both validations are started together; their results come back through onFieldsValidated and
     * onAddressFieldsValidated, and zip emits only after both have succeeded.
     */
    private void submitForm()
    {
        if (isNew())
        {
            mAnalyticsHelper.track(AnalyticsEvents.AddPaymentMethodScreen.continueClicked());
        }
        else
        {
            mAnalyticsHelper.track(AnalyticsEvents.EditPaymentMethodScreen.continueClicked());
        }
        mAnalyticsHelper.trackAction("Button Click", "Continue");
        paymentManager.validateFields();
        billingAddressManager.validateAddressFields();
    }

    @Override
    public void onFieldsValidated(PaymentMethod paymentMethod, boolean isNewPayment)
    {
        // A SingleEmitter keeps only its first success, so if the card fields validate on one tap
        // and the address on a later tap, the repeated card success is ignored and the address
        // success completes the zip.
        fieldsValidatedCallback.onSuccess(paymentMethod);
    }

    @Override
    public void onAddressFieldsValidated(PaymentMethod paymentMethod)
    {
        addressValidatedCallback.onSuccess(paymentMethod);
    }

    private void setResultAndFinish(PaymentMethod paymentMethod)
    {
        // The index is sent back unchanged, -1 for a new card, so the caller can tell an edit from
        // an addition.
        Intent in = new Intent();
        in.putExtra("payment_method", paymentMethod);
        in.putExtra("index", index);
        setResult(Activity.RESULT_OK, in);
        finish();
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        paymentMethod = getIntent().getParcelableExtra("payment_method");
        index = getIntent().getIntExtra("index", -1);
        // The result stays cancelled until setResultAndFinish replaces it with RESULT_OK, so
        // leaving the screen any other way returns no data.
        setResult(Activity.RESULT_CANCELED);
    }
}
