/*
 * Lets the user pick a saved card during a ticket purchase, verify it, attach it to the order's
 * cart and move on to final confirmation. Saved methods come from the intent or, when absent, from
 * the local database. A background loader decrypts them and hands the result to the list adapter;
 * an empty result sends the user to the create-payment screen. Choosing a card runs a CVV check,
 * then processPayment either reuses the cart payment, reopens the create screen with an error, or
 * deletes the old cart payment and submits the card after reloading the ticket offer. The selected
 * card and cart carry across child screens through onActivityResult.
 */
package com.elvavik.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.adapter.PaymentMethodsAdapter;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.dialog.DialogHelper;
import com.elvavik.listener.ItemClickListener;
import com.elvavik.listener.LoaderCallback;
import com.elvavik.network.ResponseListener;
import com.elvavik.object.PaymentMethod;
import com.elvavik.payment.PaymentMethodObserver;
import com.elvavik.session.AppSession;
import com.elvavik.ticketmaster.api.TicketRequestClient;
import com.elvavik.ticketmaster.api.TicketmasterApiError;
import com.elvavik.ticketmaster.model.Payment;
import com.elvavik.ticketmaster.model.TicketOffer;
import com.elvavik.ticketmaster.payment.CardVerifier;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class PurchaseFlowPaymentMethodActivity extends BaseTicketmasterActivity implements
        PaymentMethodObserver.OnPaymentMethodChangedListener {

    private ProgressBar progressBar;
    private PaymentMethodsAdapter adapter;
    /**
     * Starts empty so the field is not null before the loader returns; it is replaced by the
     * intent list and then by the decrypted list.
     */
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    private CardVerifier paymentDialogHelper;
    /**
     * Payment returned by the last successful submission, or received from a child screen; when it
     * is set, processPayment deletes it before a different card is submitted.
     */
    private Payment cart;
    /**
     * Card tied to cart; together with errorOnPayment it lets processPayment reuse the cart for
     * the same card instead of submitting again.
     */
    private PaymentMethod selectedPaymentMethod;
    /**
     * Set only when a child screen reports a payment error and never cleared here, so afterwards a
     * tap on the same card does not go straight to confirmation.
     */
    private boolean errorOnPayment;
    /**
     * Holds the latest dialog shown by this screen so onStop can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected String getAnalyticsScreenName() {
        return "Ticketmaster Purchase Flow - Select Payment Method Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_flow_payment_methods;
    }

    @Override
    protected void readPurchaseFlowExtras(Bundle savedInstanceState) {
        // The verifier must exist before any card click reaches verifyCard.
        paymentDialogHelper = new CardVerifier();
        // May be null, in which case the loader reads the encrypted methods from the database.
        paymentMethods = getIntent().getParcelableArrayListExtra("encrypted_payment_methods");
        loadPaymentMethods(paymentMethods);
        event = getIntent().getParcelableExtra("ticketmaster_event");
        if (event == null) {
            throw new NullPointerException("missing ticketmaster event in intent bundle");
        }
        ticketRequestResponse = getIntent().getParcelableExtra("ticketmaster_request_response");
        if (ticketRequestResponse == null) {
            throw new NullPointerException("ticket offer missing in intent bundle");
        }
        // Optional: when null no cart payment exists, so processPayment submits without deleting
        // anything first.
        cart = getIntent().getParcelableExtra("cart");
    }

    /**
     * Runs PaymentMethodLoader and applies its result on the main thread; passing null makes the
     * loader read from the database.
     */
    private void loadPaymentMethods(final ArrayList<PaymentMethod> prepopulatedPaymentMethods) {
        new PaymentMethodLoader(this, prepopulatedPaymentMethods, new LoaderCallback<ArrayList<PaymentMethod>>() {
            @Override
            public void onLoadFinished(ArrayList<PaymentMethod> decryptedPaymentMethodsResult) {
                // doInBackground always returns a new list, so this branch runs whenever the task
                // completes; the empty check below covers the case where no card could be
                // decrypted.
                if (decryptedPaymentMethodsResult != null) {
                    paymentMethods = decryptedPaymentMethodsResult;
                    adapter.setPaymentMethods(paymentMethods);

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                // An empty list, for example when every stored card fails to decrypt, jumps
                // straight to the create-payment screen.
                if (paymentMethods == null || paymentMethods.isEmpty()) {
                    showNoPaymentMethodsError();
                }
            }
        }).execute();
    }

    /**
     * The exception is only logged, never thrown, before the redirect.
     */
    private void showNoPaymentMethodsError() {
        Logger.log(new Exception("No payment methods were found..."));
        openCreatePaymentMethod();
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.apm_progress);
        // The bar stays visible until the loader delivers a list.
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView paymentMethodList = (RecyclerView) findViewById(R.id.apm_recycler_view);
        paymentMethodList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the dialog field's value at this moment; dialogs later assigned to the
        // field are not seen by it.
        adapter = new PaymentMethodsAdapter(this, dialog, this);
        adapter.setOnItemClickListener(new ItemClickListener<PaymentMethod>() {
            @Override
            public void onItemClick(PaymentMethod item, int position) {
                // card type 3 is the only one accepted during an Amex presale
                if (amexPresale && item.getCardType() != 3) {
                    // A card of any other type gets a warning and never reaches CVV verification.
                    dialog = DialogHelper.buildDialog(PurchaseFlowPaymentMethodActivity.this, R.string.warning,
                            R.string.amex_presale_warning)
                            .show();
                } else {
                    // The position is passed on so a card that fails verification can be removed
                    // from the list.
                    verifyCard(item, position);
                }
            }
        });
        paymentMethodList.setAdapter(adapter);
    }

    @Override
    public void openCreatePaymentMethod() {
        Intent intent = null;
        if (event != null || ticketRequestResponse != null) {
            intent = new Intent(this, PurchaseFlowCreatePaymentMethodActivity.class);
            intent.putExtra("ticketmaster_event", event);
            intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
        }

        startActivityForResult(intent, 1,
                ActivityOptionsCompat.makeCustomAnimation(
                        this,
                        R.anim.slide_from_right,
                        R.anim.shrink_into_background
                ).toBundle()
        );
    }

    /**
     * Asks for the CVV through CardVerifier; only a verified card goes on to processPayment.
     */
    private void verifyCard(final PaymentMethod card, final int position) {
        paymentDialogHelper.requestCvv(this, card, R.string.enter_the_cards_cvv,
                new CardVerifier.OnCardVerifiedListener() {
                    @Override
                    public void onCardVerified(final PaymentMethod card) {
                        processPayment(card);
                    }

                    @Override
                    public void onCardVerificationFailed(PaymentMethod card, boolean deleted) {
                        String message;
                        // A true deleted flag means the verifier dropped the card after too many
                        // tries; otherwise its stored data was unreadable. In both cases the row
                        // is removed from the adapter.
                        if (deleted) {
                            message = getString(R.string.card_deleted_for_exceeding_tries_limit);
                        } else {
                            message = getString(R.string.card_data_corrupted);
                        }
                        Toast.makeText(PurchaseFlowPaymentMethodActivity.this, message, Toast.LENGTH_SHORT).show();
                        adapter.removeItem(position);
                    }
                });
    }

    /**
     * Three cases, checked in order. Example: if card A was already submitted
     * (selectedPaymentMethod is A, cart set) and no error came back, tapping A again opens
     * confirmation with the stored cart. After a reported error, a card whose creation time equals
     * A's opens the create screen with the error flag. Any other tap deletes the existing cart
     * payment, if any, and then submits.
     */
    private void processPayment(final PaymentMethod paymentMethod) {
        if (selectedPaymentMethod != null && cart != null && selectedPaymentMethod.equals(paymentMethod) && !errorOnPayment) {
            openFinalConfirmation(selectedPaymentMethod, cart);
        } else if (selectedPaymentMethod != null && cart != null && paymentMethod.getCreationTime() == selectedPaymentMethod.getCreationTime()) {
            openCreatePaymentMethodWithError(paymentMethod);
        } else {
            // The progress dialog stays up until a callback in submitPaymentMethod hides it.
            showProgressDialog(R.string.verifying_information);
            if (selectedPaymentMethod != null && cart != null) {
                final TicketRequestClient client = new TicketRequestClient(this);
                client.deleteCartPayment(event.getId(), ticketRequestResponse.getId(), cart.getPayment().getId(),
                        new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log((Object) "successfully deleted cart payment");
                        submitPaymentMethod(paymentMethod);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log((Object) "delete cart payment failed");
                        // Submission goes ahead even when the delete fails, so a failed delete
                        // never blocks the new card.
                        submitPaymentMethod(paymentMethod);
                    }
                });
            } else {
                // No payment is attached yet, so there is nothing to delete.
                submitPaymentMethod(paymentMethod);
            }
        }
    }

    /**
     * Sends the failed card, the current cart and the error flag to the create screen; nothing
     * opens when both the event and the order are null.
     */
    private void openCreatePaymentMethodWithError(PaymentMethod paymentMethod) {
        if (event != null || ticketRequestResponse != null) {
            Intent intent = new Intent(this, PurchaseFlowCreatePaymentMethodActivity.class);
            intent.putExtra("ticketmaster_event", event);
            intent.putExtra("cart", cart);
            intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
            intent.putExtra("error_on_payment", true);
            intent.putExtra("payment_method", paymentMethod);

            startActivityForResult(intent, 1,
                    ActivityOptionsCompat.makeCustomAnimation(
                            this,
                            R.anim.slide_from_right,
                            R.anim.shrink_into_background
                    ).toBundle()
            );
        }
    }

    /**
     * Chains two requests: the order's ticket offer is loaded first because submitPayment needs
     * it, and only then is the card submitted. On success the returned Payment goes to
     * openFinalConfirmation, which makes it the new cart.
     */
    private void submitPaymentMethod(final PaymentMethod paymentMethod) {
        Logger.log("Submitting the payment method", paymentMethod);
        final TicketRequestClient client = new TicketRequestClient(this);
        client.loadTicketOffer(ticketRequestResponse.getId(), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                onTicketOfferLoaded((TicketOffer) response);
            }

            public void onTicketOfferLoaded(TicketOffer ticketOffer) {
                client.submitPayment(paymentMethod, event.getId(), AppSession.getInstance().getEmail(),
                        ticketRequestResponse, ticketOffer,
                        new ResponseListener() {
                            @Override
                            public void onResponse(Object response) {
                                onPaymentSubmitted((Payment) response);
                            }

                            public void onPaymentSubmitted(Payment s) {
                                hideProgressDialog();
                                openFinalConfirmation(paymentMethod, s);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgressDialog();
                                Toast.makeText(getHostContext(), R.string.unfortunately_this_card_was_not_accepted,
                                        Toast.LENGTH_SHORT).show();
                                Logger.log((Object) "error in submitting payment");
                                hideProgressDialog();
                                // The error code picks the dialog: 20122 shows the invalid payment
                                // method dialog, 20152 the invalid security code dialog, and any
                                // other code the try-again dialog. The toast appears in every
                                // case.
                                switch (((TicketmasterApiError) error).getErrorCode()) {
                                    case 20122:
                                        showPaymentMethodInvalidDialog();
                                        break;
                                    case 20152:
                                        showInvalidSecurityCodeDialog();
                                        break;
                                    default:
                                        showTryAgainDialog();
                                        break;
                                }
                            }
                        });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // If the offer cannot be loaded the card is never submitted; only the try-again
                // dialog is shown.
                hideProgressDialog();
                showTryAgainDialog();
            }
        });
    }

    private void showInvalidSecurityCodeDialog() {
        // Each dialog helper stores its dialog in the field, so onStop dismisses the most recent
        // one.
        dialog = DialogHelper.buildDialog(this, R.string.oops,
                R.string.invalid_security_code).create();
        dialog.show();
    }

    private void showPaymentMethodInvalidDialog() {
        dialog = DialogHelper.buildDialog(this, R.string.oops, R.string.payment_method_invalid)
                .create();
        dialog.show();
    }

    private void showTryAgainDialog() {
        dialog = DialogHelper.buildDialog(this, R.string.oops, R.string.try_again_cart_not_dead)
                .create();
        dialog.show();
    }

    /**
     * Stores the card and Payment as the current selection before launching, so a later tap on the
     * same card reuses them. The activity's simple class name is sent as came_from.
     */
    private void openFinalConfirmation(PaymentMethod paymentMethod, Payment s) {
        Intent intent = new Intent(this, PurchaseFlowFinalConfirmationActivity.class);
        intent.putExtra("ticketmaster_event", event);
        intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
        intent.putExtra("payment_method", paymentMethod);
        cart = s;
        selectedPaymentMethod = paymentMethod;
        intent.putExtra("cart", s);
        intent.putExtra("came_from", getClass().getSimpleName());
        startActivityForResult(intent, 1,
                ActivityOptionsCompat.makeCustomAnimation(
                        this,
                        R.anim.slide_from_right,
                        R.anim.shrink_into_background
                ).toBundle()
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            // Dismissing here stops a dialog from staying attached to a window that is going to
            // the background.
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 84) {
            selectedPaymentMethod = data.getParcelableExtra("payment_method");
            cart = data.getParcelableExtra("cart");
            resetPaymentMethods();
            if (data.getBooleanExtra("error_on_payment", false)) {
                errorOnPayment = true;
                if (data.getBooleanExtra("show_error_on_payment_dialog", true)) {
                    showPaymentMethodInvalidDialog();
                }
            }
        }
    }

    /**
     * Reloads with null so the loader reads the stored methods from the database rather than
     * reusing the list first passed in the intent.
     */
    private void resetPaymentMethods() {
        adapter.setPaymentMethods(new ArrayList<PaymentMethod>());

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        loadPaymentMethods((ArrayList<PaymentMethod>) null);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.select_payment_method);
    }

    @Override
    public void onBackPressed() {
        // If a payment is attached to the cart, it is deleted in the background after the screen
        // starts closing; the outcome is only logged.
        super.onBackPressed();

        // delete the cart payment if one exists
        if (cart != null) {
            final TicketRequestClient client = new TicketRequestClient(this);
            client.deleteCartPayment(event.getId(), ticketRequestResponse.getId(), cart.getPayment().getId(),
                    new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    Logger.log((Object) "successfully deleted cart payment");
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.log((Object) "delete cart payment failed, errors will now happen");
                }
            });
        }
    }

    /**
     * Decrypts payment methods off the main thread. Any method whose decryptAllButCard throws is
     * logged and left out, so the result can be shorter than the input. For example, three stored
     * methods with one unreadable give a list of two.
     */
    public class PaymentMethodLoader extends AsyncTask<Void, Void, ArrayList<PaymentMethod>> {
        private Context context;
        private ArrayList<PaymentMethod> paymentMethods;
        private LoaderCallback<ArrayList<PaymentMethod>> callback;

        public PaymentMethodLoader(Context context, ArrayList<PaymentMethod> paymentMethods,
                                   LoaderCallback<ArrayList<PaymentMethod>> callback) {
            this.context = context;
            this.paymentMethods = paymentMethods;
            this.callback = callback;
        }

        protected final ArrayList<PaymentMethod> doInBackground(Void... params) {
            // Null input means the caller had no list, so the encrypted methods are read from the
            // database here, on the background thread.
            if (paymentMethods == null) {
                paymentMethods = DatabaseHelper.getInstance(context).getEncryptedPaymentMethods();
            }
            ArrayList<PaymentMethod> decryptedPaymentMethods = new ArrayList<>();

            for (PaymentMethod paymentMethod : paymentMethods) {
                try {
                    // The result holds the same objects as the input, each after decryptAllButCard
                    // has run on it.
                    paymentMethod.decryptAllButCard();
                    decryptedPaymentMethods.add(paymentMethod);
                } catch (Exception e) {
                    Logger.log("method could not be decrypted", paymentMethod);
                    Logger.log(e);
                }
            }

            return decryptedPaymentMethods;
        }

        protected void onPostExecute(ArrayList<PaymentMethod> result) {
            deliverResult(result);
        }

        /**
         * Delivery is skipped when no callback was given.
         */
        protected void deliverResult(ArrayList<PaymentMethod> decryptedPaymentMethodsResult) {
            if (callback != null) {
                callback.onLoadFinished(decryptedPaymentMethodsResult);
            }
        }
    }

}
