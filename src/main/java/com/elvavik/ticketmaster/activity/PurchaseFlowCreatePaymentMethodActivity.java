/*
 * Collects card details for a ticket purchase, sends them as the cart's payment and then opens the
 * final confirmation screen. The Continue button asks CreatePaymentManager to validate the fields,
 * and its callback leads to validatePayment. That method picks one of four paths: a warning
 * dialog, deleting an earlier cart payment before submitting, a fresh submission, or reusing the
 * earlier method and cart unchanged. A submission fetches the ticket offer first and then adds the
 * payment. The confirmation screen replies with result code 84, which refreshes the stored method,
 * cart and error flag for the next attempt.
 */
package com.elvavik.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.h;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.dialog.DialogHelper;
import com.elvavik.network.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.CreatePaymentManager;
import com.elvavik.object.PaymentMethod;
import com.elvavik.util.EmailSectionController;
import com.elvavik.util.Logger;
import com.elvavik.ticketmaster.api.TicketRequestClient;
import com.elvavik.ticketmaster.api.TicketmasterApiError;
import com.elvavik.ticketmaster.model.Payment;
import com.elvavik.ticketmaster.model.TicketOffer;
import com.elvavik.view.PaymentMethodField;

public class PurchaseFlowCreatePaymentMethodActivity extends BaseTicketmasterActivity implements CreatePaymentManager.OnFieldsValidatedListener {

    /**
     * Cart payment returned by an earlier submission, taken from the launching intent or from the
     * confirmation screen's result; null on a first attempt.
     */
    private Payment existingCart;
    private CreatePaymentManager paymentManager;
    /**
     * Payment method that produced existingCart; when both are set and nothing changed, Continue
     * skips the network and reuses them.
     */
    private PaymentMethod existingPaymentMethod;
    private CheckBox saveCardCheckBox;
    /**
     * Set when the confirmation screen reported a failed payment; while true, every Continue
     * resubmits and Back returns the stored state to the caller.
     */
    private boolean errorOnPayment;
    /**
     * Holds only the dialog shown most recently, so onStop can dismiss it; earlier dialogs are
     * overwritten, not tracked.
     */
    private AlertDialog alertDialog = null;
    /**
     * Kept as a field so the security code can be cleared after a payment error comes back from
     * the confirmation screen.
     */
    private PaymentMethodField cvvField;

    @Override
    protected String getAnalyticsScreenName() {
        return "Ticketmaster Purchase Flow - Enter Payment Method Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_flow_create_payment_method;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // The event and ticket request response are needed by every request here, so missing
        // extras fail at once; the payment method, cart and error flag are optional and default to
        // null and false.
        event = getIntent().getParcelableExtra("ticketmaster_event");

        if (event == null) {
            throw new NullPointerException("missing ticketmaster event in intent bundle");
        }

        ticketRequestResponse = getIntent().getParcelableExtra("ticketmaster_request_response");

        if (ticketRequestResponse == null) {
            throw new NullPointerException("ticket offer missing in intent bundle");
        }

        existingPaymentMethod = getIntent().getParcelableExtra("payment_method");
        existingCart = getIntent().getParcelableExtra("cart");
        errorOnPayment = getIntent().getBooleanExtra("error_on_payment", false);
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {

        PaymentMethodField nameField = (PaymentMethodField) findViewById(R.id.apfcpm_name);
        PaymentMethodField cardNumberField = (PaymentMethodField) findViewById(R.id.apfcpm_card_number);
        cvvField = (PaymentMethodField) findViewById(R.id.apfcpm_cvv);
        PaymentMethodField expDateField = (PaymentMethodField) findViewById(R.id.apfcpm_exp_date);
        PaymentMethodField zipCodeField = (PaymentMethodField) findViewById(R.id.apfcpm_zip_code);

        // The manager gets the five fields and the existing method, and reports a valid form
        // through onFieldsValidated, registered just below.
        paymentManager = new CreatePaymentManager.Builder(this)
                .setExistingPaymentMethod(existingPaymentMethod)
                .setCardNumber(cardNumberField)
                .setCvv(cvvField)
                .setExpDate(expDateField)
                .setName(nameField)
                .setZipCode(zipCodeField)
                .setAlertDialog(alertDialog)
                .build();

        paymentManager.setOnFieldsValidatedListener(this);

        saveCardCheckBox = (CheckBox) findViewById(R.id.apfcpm_save_checkbox);
        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the choice; the checkbox state is read again when a payment
                // succeeds.
                analytics.trackValue("Save Information", String.valueOf(isChecked));
            }
        });

        final LinearLayout formContainer = (LinearLayout) findViewById(R.id.apfcpm_form_container);

        if (formContainer != null) {
            // After the first layout pass, if the checkbox does not fit in the space left under
            // the header and form, it is moved to the end of the form so it sits with the fields.
            // Example: root 1000 px, header 100, form 850 leaves 50, so a 60 px checkbox is moved.
            formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int fieldsHeight = formContainer.getHeight();
                    final ViewGroup root = (ViewGroup) findViewById(R.id.root);
                    int parentTotalHeight = root.getHeight();
                    int headerHeight = findViewById(R.id.apfcpm_toolbar_section).getHeight();

                    if (saveCardCheckBox.getHeight() >= parentTotalHeight - headerHeight - fieldsHeight) {
                        root.removeView(saveCardCheckBox);
                        formContainer.addView(saveCardCheckBox);
                        ((LinearLayout.LayoutParams) saveCardCheckBox.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                        saveCardCheckBox.requestLayout();
                    }

                    // Removing the listener makes the height check run only once.
                    formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        Button continueButton = (Button) findViewById(R.id.apfcpm_continue_button);
        if (continueButton != null) {
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.trackEvent("Button Click", "Continue");
                    if (paymentManager != null) {
                        // The result arrives through onFieldsValidated; nothing is submitted here
                        // directly.
                        paymentManager.validateFields();
                    }
                }
            });
        }

        new EmailSectionController(this, (TextView) findViewById(R.id.email_text), findViewById(R.id.email_section), alertDialog).setUp();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the last dialog assigned to alertDialog so it does not stay up after the
        // screen stops.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onFieldsValidated(final PaymentMethod method, final boolean hasChangedFromExisting) {
        validatePayment(method, hasChangedFromExisting);
    }

    /**
     * With isAmexPresale set, any card type other than 3 only shows a warning. Otherwise a
     * submission happens when there is no earlier method or cart, the card changed, or the last
     * payment failed; in every other case the stored method and cart go straight to confirmation
     * without a request.
     */
    private void validatePayment(final PaymentMethod method, final boolean cardChanged) {
        if (isAmexPresale && method.getCardType() != 3) {
            alertDialog = DialogHelper.createBuilder(this, com.elvavik.R.string.warning, com.elvavik.R.string.amex_presale_warning)
                    .show();
        } else if (existingPaymentMethod == null || existingCart == null || cardChanged || errorOnPayment) {
            // hidden again once submitPayment gets a response
            showProgress(R.string.verifying_information);
            // With an earlier method and cart, the old cart payment is deleted first; success and
            // failure both go on to submitPayment with true, so a saved card is updated rather
            // than saved again.
            if (existingPaymentMethod != null && existingCart != null) {
                TicketRequestClient client = new TicketRequestClient(this);
                client.deleteCartPayment(event.getId(), ticketRequestResponse.getCartId(), existingCart.getCartPayment().getId(), new ResponseListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log((Object) "successfully deleted cart payment");
                        submitPayment(method, true);
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log((Object) "delete cart payment failed");
                        submitPayment(method, true);
                    }
                });
            } else {
                submitPayment(method, false);
            }
        } else {
            openFinalConfirmation(existingPaymentMethod, existingCart);
        }
    }

    /**
     * Two chained requests: the current ticket offer for the cart is fetched, then the payment is
     * added against it. The progress shown by validatePayment is hidden on every outcome.
     * cardExists chooses between saving and updating the card, and only when the save checkbox is
     * ticked.
     */
    private void submitPayment(final PaymentMethod method, final boolean cardExists) {
        final TicketRequestClient client = new TicketRequestClient(this);

        client.getTicketOffer(ticketRequestResponse.getCartId(), new ResponseListener<TicketOffer>() {
            @Override
            public void onResponse(TicketOffer ticketOffer) {
                client.addPayment(method, event.getId(), AppSession.getInstance().getMemberId(), ticketRequestResponse, ticketOffer, new ResponseListener<Payment>() {
                    @Override
                    public void onResponse(Payment response) {
                        hideProgress();

                        if (paymentManager != null) {
                            if (saveCardCheckBox.isChecked()) {
                                if (!cardExists) {
                                    paymentManager.saveCard(method, null);
                                } else {
                                    paymentManager.updateCard(method, null);
                                }
                            }
                        }

                        // The Payment returned by the request becomes the cart handed to the
                        // confirmation screen.
                        openFinalConfirmation(method, response);
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log((Object) "error in submitting payment");
                        hideProgress();

                        // Code 20152 gives the security code message, 20122 the invalid payment
                        // method message, and any other code the try-again message.
                        TicketmasterApiError ticketmasterApiError = (TicketmasterApiError) error;

                        switch (ticketmasterApiError.getErrorCode()) {
                            case 20152:
                                showInvalidSecurityCodeDialog();
                                break;
                            case 20122:
                                showInvalidPaymentMethodDialog();
                                break;
                            default:
                                showTryAgainDialog();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(s error) {
                // A failed offer lookup skips addPayment entirely and shows the generic try-again
                // dialog.
                showTryAgainDialog();
                hideProgress();
            }
        });
    }

    private void showInvalidSecurityCodeDialog() {
        alertDialog = DialogHelper.createBuilder(this, R.string.oops, R.string.invalid_security_code)
                .create();
        alertDialog.show();
    }

    private void showInvalidPaymentMethodDialog() {
        alertDialog = DialogHelper.createBuilder(this, R.string.oops, R.string.payment_method_invalid)
                .create();
        alertDialog.show();
    }

    private void showTryAgainDialog() {
        alertDialog = DialogHelper.createBuilder(this, R.string.oops, R.string.try_again_cart_not_dead)
                .create();

        alertDialog.show();
    }

    /**
     * Request code 1 lets onActivityResult receive this screen's reply; came_from carries this
     * class's simple name.
     */
    private void openFinalConfirmation(final PaymentMethod method, final Payment cart) {
        Intent intent = new Intent(this, PurchaseFlowFinalConfirmationActivity.class);

        intent.putExtra("ticketmaster_event", event);
        intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
        intent.putExtra("payment_method", method);
        intent.putExtra("cart", cart);
        intent.putExtra("came_from", getClass().getSimpleName());

        startActivityForResult(intent, 1,
                h.a(this, R.anim.slide_from_right, R.anim.shrink_into_background).a());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 84 comes from the confirmation screen's Back handling with the method and cart in
        // use, so an unchanged form can reuse them. A payment error also forces the next Continue
        // to resubmit, shows the invalid payment dialog and clears the CVV so it must be typed
        // again.
        if (resultCode == 84) {
            existingPaymentMethod = data.getParcelableExtra("payment_method");
            existingCart = data.getParcelableExtra("cart");

            if (data.getBooleanExtra("error_on_payment", false)) {
                errorOnPayment = true;
                showInvalidPaymentMethodDialog();
                cvvField.setEntry("", true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After a payment error, the stored state goes back to the caller with result 84 and
        // show_error_on_payment_dialog false; without an error no result is set here.
        if (errorOnPayment) {
            Intent intent = new Intent();
            intent.putExtra("ticketmaster_event", event);
            intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
            intent.putExtra("payment_method", existingPaymentMethod);
            intent.putExtra("cart", existingCart);
            intent.putExtra("error_on_payment", errorOnPayment);
            intent.putExtra("show_error_on_payment_dialog", false);

            setResult(84, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.enter_payment_method);
    }

}
