/*
 * Drives the last step of buying third-party tickets: it shows the cart's charges, the vendor's
 * terms and a delivery email, lets the user pick a payment method through a vendor payment helper,
 * and then runs the purchase. A purchase chains several calls on background threads: an optional
 * server-side transformation of the payment details (or a skip), a client-side transformation by
 * the helper, adding the result to the cart, and the make-purchase call. A grand total of zero
 * switches the screen into a "free" mode that hides payment selection and skips both
 * transformations. On success the order is stored locally or recorded with the backend, creating
 * an account from the order email first when nobody is logged in, and the screen then hands over
 * to the past-purchase screen.
 */
package com.elvavik.library.ticketing.third_party.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.library.core.AppCore;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.interfaces.LoginCallback;
import com.elvavik.library.core.interfaces.LoginCallbackHolder;
import com.elvavik.library.core.login.EmailLoginHelper;
import com.elvavik.library.core.login.LoginSource;
import com.elvavik.library.core.model.MakePurchaseResponse;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.model.PurchaseDbo;
import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.model.checkout.Cart;
import com.elvavik.library.core.model.checkout.CartResponse;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.core.model.checkout.CheckoutMakePurchaseRequest;
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse;
import com.elvavik.library.core.model.checkout.TicketingAddPaymentMethodRequest;
import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse;
import com.elvavik.library.core.model.checkout.VendorPaymentSystem;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.net.ApiCallback;
import com.elvavik.library.core.net.ApiError;
import com.elvavik.library.core.net.ElvavikApiClient;
import com.elvavik.library.core.ppv.GetPpvAccessesTask;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.util.Logger;
import com.elvavik.library.core.util.PurchaseTracker;
import com.elvavik.library.core.util.TextMovementHelper;
import com.elvavik.library.core.util.ToastUtils;
import com.elvavik.library.core.util.alert.AlertDialogs;
import unnamed.RxSchedulers;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.braintree.BraintreePaymentViewHelper;
import com.elvavik.library.ticketing.purchase.PastPurchaseActivity;
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod;
import com.elvavik.library.ticketing.third_party.model.FreePaymentSystem;
import com.elvavik.library.ticketing.third_party.net.BitTicketingApiHelper;
import com.elvavik.library.ticketing.third_party.payment.AbsPaymentHelper;
import com.elvavik.library.ticketing.third_party.util.PurchaseResponseTransformer;
import com.elvavik.library.ticketing.third_party.view.TicketPriceSummaryView;
import com.elvavik.library.ticketing.util.PaymentMethodEmailHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Shared state that gates the purchase is mPaymentSystem together with mPaymentMethod and the
 * delivery email; every change to either field is followed by
 * validateFieldsAndEnablePurchaseButton.
 */
public class TicketingConfirmationActivity extends AbsTicketingActivity implements AbsPaymentHelper.OnPaymentCreatedListener {

    private static final String TAG = "TicketingConfirmationActivity";

    /**
     * Holds "free" when the cart's grand total is zero, else the vendor's payment system name. It
     * is recomputed in prepareActivity and onCartUpdated, and read by the purchase chain, the
     * progress ticker and button validation.
     */
    private String mPaymentSystem;

    // layout
    private TicketPriceSummaryView mCartChargesView;
    private Button mPurchaseButton;
    private TextView mPaymentMethodTextView;
    private TextView mTermsText;

    // data
    private VendorPaymentMethod mPaymentMethod;
    /**
     * Owns the delivery email field; its current email must be non-empty before the purchase
     * button is enabled.
     */
    private PaymentMethodEmailHelper mPaymentMethodEmailHelper;
    private CartResponse mCartResponse;
    /**
     * Progress ticker started by handleProgressDialog. It is disposed either by the ticker after
     * its last step or by the purchase chain once the payment method is on the cart.
     */
    private Disposable mProgressSubscription;
    /**
     * Vendor-specific helper built in createPaymentHelper. It creates payment methods, transforms
     * them on the client, builds the add-payment body and the card summary, and maps failures to
     * messages.
     */
    private AbsPaymentHelper mPaymentHelper;

    /**
     * Packs the cart response and checkout flow data as extras; the cart response is read back and
     * required in prepareActivity. The optional bundle is merged into the intent only when it is
     * non-null.
     */
    public static Intent createIntent(Context context, CartResponse cartResponse, CheckoutFlowBundleData data, BitBundle bundle) {
        Intent intent = new Intent(context, TicketingConfirmationActivity.class);
        intent.putExtra("cart_response", cartResponse);
        intent.putExtra("ticket_flow_bundle_data", data);
        if (bundle != null) {
            bundle.addToIntent(intent);
        }
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "Third Party Ticketing - Quantity Screen";
    }

    @Override
    protected boolean canTimeout() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticketing_confirmation;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.finalize_purchase);
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        super.prepareActivity(savedInstanceState);
        // Fails fast with "missing cart response" when launched without the extra, since nearly
        // every later step dereferences the cart.
        mCartResponse = Objects.requireNonNull(getIntent().getParcelableExtra("cart_response"), "missing cart response");
        // Set here so the mode is known before initLayout runs its first button validation.
        mPaymentSystem = getPaymentSystem();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        mCartChargesView = findViewById(R.id.atc_payment_summary_view);
        mTermsText = findViewById(R.id.atc_terms);
        mPaymentMethodTextView = findViewById(R.id.atc_payment_method);
        // Placeholder until onPaymentCreated replaces it with the card summary;
        // removePaymentMethod restores it after a failed purchase.
        mPaymentMethodTextView.setText(R.string.select_payment_method);
        TextView atcDeliveryEmail = findViewById(R.id.atc_delivery_email);

        mPurchaseButton = findViewById(R.id.atc_purchase_button);
        mPurchaseButton.setOnClickListener(view -> purchaseTickets());

        // Vendor terms are given as HTML and rendered with clickable links; without terms the view
        // is removed from the layout.
        if (mVendorEventInfo.getVendorInformation().getTermsHtml() != null) {
            mTermsText.setText(Html.fromHtml(mVendorEventInfo.getVendorInformation().getTermsHtml()));
            mTermsText.setMovementMethod(TextMovementHelper.getLinkMovementMethod());
        } else {
            mTermsText.setVisibility(View.GONE);
        }

        mPaymentMethodEmailHelper = new PaymentMethodEmailHelper(this, atcDeliveryEmail, atcDeliveryEmail, mAlertDialog);
        // When the email helper reports a verified email, the button is revalidated and the email
        // is saved as the delivery email preference.
        mPaymentMethodEmailHelper.setUp(AppPreferences.getInstance().getUserId(), verifiedEmail -> {
            validateFieldsAndEnablePurchaseButton();
            AppPreferences.getInstance().setDeliveryEmail(verifiedEmail);
        });

        // Ticket rows are filled once here; onCartUpdated then sets the charges, the free or paid
        // mode, the button label and the payment helper.
        mCartChargesView.updateTicketsView(mCartResponse.getCart());
        onCartUpdated(mCartResponse.getCart());
        createPaymentHelper();
        // Tapping the payment method row asks the helper to create a method for the current cart
        // and the vendor's payment system; the result comes back through onPaymentCreated.
        mPaymentMethodTextView.setOnClickListener(v -> {
            mPaymentHelper.createPaymentMethod(mCartResponse.getCart(), mVendorEventInfo.getVendorInformation().getVendorPaymentSystem(), buildTicketBundleData());
        });

        // Initial state: enabled only in free mode or with a method already set, and only when an
        // email is present.
        validateFieldsAndEnablePurchaseButton();
    }

    /**
     * Refreshes the charges and recomputes the mode. In free mode the payment row and its header
     * are hidden, any chosen method is cleared, and the label uses the get-tickets plural by
     * ticket count. In paid mode the buy plural gets the count both as quantity and as format
     * argument, so 3 tickets selects the plural form and shows 3.
     */
    private void onCartUpdated(Cart cart) {
        mCartChargesView.updateChargeView(cart);
        mPaymentSystem = getPaymentSystem();

        if (mPaymentSystem.equals("free")) {
            mPaymentMethodTextView.setVisibility(View.GONE);
            //noinspection ConstantConditions
            mPurchaseButton.setText(getResources().getQuantityString(R.plurals.get_your_tickets, cart.getCartTickets().size()));
            mPaymentMethod = null;
            findViewById(R.id.atc_payment_method_header).setVisibility(View.GONE);
        } else {
            //noinspection ConstantConditions,
            mPurchaseButton.setText(getResources().getQuantityString(R.plurals.buy_quantity_tickets, mCartResponse.getCart().getCartTickets().size(), mCartResponse.getCart().getCartTickets().size()));
        }
        createPaymentHelper();
    }

    /**
     * A grand total of exactly 0 gives "free" whatever the vendor uses; any other total, such as
     * 25, gives the vendor's configured system name.
     */
    private String getPaymentSystem() {
        //noinspection ConstantConditions
        return mCartResponse.getCart().getCharges().getGrandTotal() == 0 ? "free" : mVendorEventInfo.getVendorInformation().getPaymentSystem();
    }

    /**
     * Picks the helper from the vendor's configured system name, not from mPaymentSystem, so a
     * free cart still gets the vendor's helper, which the purchase error path asks for a message.
     * The activity registers itself so created methods return through onPaymentCreated.
     */
    private void createPaymentHelper() {
        switch (mVendorEventInfo.getVendorInformation().getPaymentSystem()) {
            case "braintree":
                mPaymentHelper = new BraintreePaymentViewHelper(this);
                break;
        }
        mPaymentHelper.setOnPaymentCreatedListener(this);
    }

    /**
     * Shows the checking-out dialog, then starts a ticker on the io scheduler. Observable.interval
     * emits 0 after the first three seconds, so in paid mode the message is unchanged at 3 s,
     * becomes validating at 6 s, encrypting at 9 s and finalizing at 12 s, when the ticker
     * disposes itself. In free mode the first tick at 3 s shows the free-ticket message and stops
     * the ticker.
     */
    private void handleProgressDialog() {
        showProgressDialog(R.string.checking_out);

        // Step the progress message forward every three seconds while the purchase calls run.
        mProgressSubscription = Observable.interval(3000, TimeUnit.MILLISECONDS, RxSchedulers.io())
                .subscribe(progress -> {
                    // Ticks arrive off the main thread, so every dialog update below goes through
                    // runUpdateProgressOnUiThread.
                    Logger.debug(TAG, "progress dialog count: " + progress.intValue());
                    if (!mPaymentSystem.equals("free")) {
                        switch (progress.intValue()) {
                            case 1:
                                runUpdateProgressOnUiThread(R.string.validating_card);
                                break;
                            case 2:
                                runUpdateProgressOnUiThread(R.string.encrypting_payment_information);
                                break;
                            case 3:
                                runUpdateProgressOnUiThread(R.string.finalizing_purchase);
                                mProgressSubscription.dispose();
                                break;
                        }
                    } else {
                        Logger.debug(TAG, "updating progress message for free ticket in rx");
                        runUpdateProgressOnUiThread(R.string.getting_free_ticket);
                        mProgressSubscription.dispose();
                    }
                });
    }

    /**
     * In paid mode with no method chosen this returns without feedback. In free mode a
     * FreePaymentSystem is swapped in so the add-payment request and the purchase record still
     * have a method to read.
     */
    private void purchaseTickets() {
        if (mPaymentMethod == null && !mPaymentSystem.equals("free")) {
            return;
        }
        if (mPaymentSystem.equals("free")) {
            mPaymentMethod = new FreePaymentSystem();
        }

        // The ticker starts before the network chain so the messages advance while the calls run.
        handleProgressDialog();

        BitTicketingApiHelper ticketingApiHelper = new BitTicketingApiHelper();

        // This chains three calls: transforming the payment information, adding the transformed
        // payment method to the cart, and making the purchase with that cart.
        getAddTransformedPaymentMethodObservable(ticketingApiHelper)
                .flatMap(purchaseResponse -> {
                    // Once the payment method is on the cart the ticker is stopped, so a late tick
                    // cannot overwrite the final-step message set just below.
                    if (mProgressSubscription != null) {
                        mProgressSubscription.dispose();
                    }
                    Logger.debug(TAG, "updating progress message in final step");
                    if (!mPaymentSystem.equals("free")) {
                        runUpdateProgressOnUiThread(R.string.finalizing_purchase);
                    } else {
                        runUpdateProgressOnUiThread(R.string.getting_free_ticket);
                    }
                    Logger.debug(TAG, "Making purchase call");
                    // The request carries the user id and external event id, while the vendor name
                    // and cart id in the path choose which cart is bought.
                    CheckoutMakePurchaseRequest request = new CheckoutMakePurchaseRequest(AppPreferences.getInstance().getUserId(), mExternalEventId);
                    return ticketingApiHelper.getApi().makePurchaseRx(mVendorName, mCartResponse.getCart().getId(), request);
                })
                .observeOn(RxSchedulers.main())
                .subscribe(this::onPurchaseSuccessful, throwable -> {
                    // Any failure clears the chosen method, so paid mode needs a new method before
                    // another attempt.
                    hideProgressDialog();
                    Logger.reportError(true, TAG, throwable);

                    // Remove the current payment method so that we can attempt to get another one correctly.
                    removePaymentMethod();

                    // If the payment helper knows about the error, show its message to the user.
                    int paymentErrorMessage = mPaymentHelper.extractPaymentErrorMessage(throwable);

                    // Messages are chosen in order: the helper's own message, then the numeric
                    // "code" in an HTTP error body, then the generic toast.
                    if (paymentErrorMessage != 0) {
                        ToastUtils.showToast(this, paymentErrorMessage, true);
                    } else if (throwable instanceof HttpException) {
                        // Failing to read or parse the body, such as a body that is not an object
                        // or has no "code", falls back to the generic toast.
                        try {
                            String payload = ((HttpException) throwable).response().errorBody().string();
                            JsonObject data = new JsonParser().parse(payload).getAsJsonObject();
                            int code = data.get("code").getAsInt();

                            switch (code) {
                                case 1300:
                                case 1400:
                                    ToastUtils.showToast(this, R.string.payment_method_invalid, true);
                                    break;
                                case 1401:
                                    ToastUtils.showToast(this, R.string.purchase_failed, true);
                                    break;
                                // Code 1200 closes the screen with result 758 instead of showing a
                                // toast.
                                case 1200:
                                    setResult(758);
                                    finish();
                                    break;
                                default:
                                    showGenericApiErrorToast();
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                            showGenericApiErrorToast();
                        }
                    } else {
                        showGenericApiErrorToast();
                    }
                });
    }

    /**
     * Builds a purchase record from the event, the ticket id, the response, the cart and the
     * method's indicator and issuer. When the vendor info says not to record, PPV accesses are
     * refreshed, the purchase is stored locally flagged true and the screen moves on with the
     * current event and ticket. Otherwise it is recorded with the backend, after creating an
     * account when nobody is logged in; those paths hide the progress dialog themselves.
     */
    private void onPurchaseSuccessful(TicketPurchaseResponse response) {
        Logger.debug(TAG, "successful purchase", response.getOrderId());
        PurchaseRecord purchaseRecord = PurchaseResponseTransformer.buildPurchase(mEvent.getId(), mBitTicketId, response, mCartResponse.getCart(), mPaymentMethod.getSpecificIndicator(), mPaymentMethod.getIssuer());
        if (!mVendorEventInfo.getVendorInformation().getRecordPurchase()) {
            GetPpvAccessesTask.start();
            ElvavikDao dao = DatabaseHelper.getInstance(getContext());
            PurchaseDbo purchaseDbo = PurchaseDbo.fromPurchase(purchaseRecord, true);
            dao.insertPurchase(purchaseDbo, true);
            hideProgressDialog();
            goToTicketFragment(purchaseDbo.toPurchase(mEvent, getTicket()));
        } else if (Credentials.getInstance().isLoggedIn()) {
            recordPurchase(purchaseRecord);
        } else {
            createAccountAndRecordPurchase(purchaseRecord);
        }
    }

    /**
     * Free mode adds a null payment body to the cart right away. In paid mode the server
     * transforms the method's JSON body unless the vendor payment system exists and says no
     * transformation is needed, in which case the helper skips it; a null vendor payment system
     * therefore always goes through the server.
     */
    private Single<CartResponse> getAddTransformedPaymentMethodObservable(BitTicketingApiHelper ticketingApiHelper) {
        VendorPaymentSystem vendorPaymentSystem = mVendorEventInfo.getVendorInformation().getVendorPaymentSystem();

        Single<TransformPaymentMethodResponse> transformResponse;
        if (mPaymentSystem.equals("free")) {
            return getAddPaymentMethodToCardObservable(ticketingApiHelper, null);
        } else {
            if (vendorPaymentSystem != null && !vendorPaymentSystem.requiresTransformation()) {
                transformResponse = mPaymentHelper.skipTransformation(mPaymentMethod);
            } else {
                Logger.debug(TAG, "Transforming payment method");
                transformResponse = ticketingApiHelper.getApi().transformPaymentMethodRx(mVendorName, mVendorEventInfo.getVendorInformation().getPaymentSystem(), mPaymentMethod.transformRequestBodyToJson());
            }

            // Either result then goes through the helper's client-side transformation with the
            // grand total, and its JSON becomes the add-payment body; the work is subscribed on
            // the io scheduler.
            return transformResponse
                    .flatMap(transformPaymentMethodResponse -> mPaymentHelper.transformPaymentMethodOnClient(transformPaymentMethodResponse, mCartResponse.getCart().getCharges().getGrandTotal(), mVendorEventInfo.getVendorInformation().getVendorPaymentSystem()))
                    .subscribeOn(RxSchedulers.io())
                    .doOnSuccess(jsonElement -> showProgressDialog(R.string.finalizing_purchase))
                    .flatMap(jsonElement -> getAddPaymentMethodToCardObservable(ticketingApiHelper, mPaymentHelper.buildAddPaymentSystemBody(jsonElement)));
        }
    }

    /**
     * Builds the request from the method's system, the external event id, the transformed body
     * (null in free mode), the user id and the method's zip code and names, then posts it to the
     * cart by vendor and cart id. The returned cart is not read by the purchase chain, which
     * reuses the cart id from mCartResponse.
     */
    private Single<CartResponse> getAddPaymentMethodToCardObservable(BitTicketingApiHelper apiHelper, JsonElement response) {
        Logger.debug(TAG, "Adding payment method to cart");
        TicketingAddPaymentMethodRequest request = new TicketingAddPaymentMethodRequest(
                mPaymentMethod.getSystem(),
                mExternalEventId,
                response,
                AppPreferences.getInstance().getUserId(),
                mPaymentMethod.getZipCode(),
                mPaymentMethod.getFirstName(),
                mPaymentMethod.getLastName());

        return apiHelper.getApi().addPaymentMethodToCartRx(mVendorName, mCartResponse.getCart().getId(), request.toJson());
    }

    /**
     * Lets callers off the main thread, such as the progress ticker, update the dialog message.
     */
    private void runUpdateProgressOnUiThread(final int messageId) {
        runOnUiThread(() -> updateProgressDialogMessage(messageId));
    }

    /**
     * Submits the record to the backend. On success the purchase is built from the server's event
     * stub and ticket and is not stored locally. On failure it is stored locally flagged true and
     * built from the current event and ticket, so the user reaches the ticket screen either way
     * and the purchase is tracked either way.
     */
    private void recordPurchase(final PurchaseRecord purchase) {
        Logger.debug(TAG, "recording purchase on Gigpath", purchase);
        ElvavikApiClient apiClient = ElvavikApiClient.getInstance(this);
        apiClient.submitPurchase(purchase, new ApiCallback<MakePurchaseResponse>() {
            @Override
            public void onSuccess(Call<MakePurchaseResponse> call, Response<MakePurchaseResponse> response) {
                Logger.debug(TAG, "recorded purchase", purchase);
                hideProgressDialog();
                ToastUtils.showToast(getContext(), "purchase was recorded");
                PurchaseDbo purchaseDbo = PurchaseDbo.fromPurchase(purchase, false);
                Purchase consumablePurchase = purchaseDbo.toPurchase(response.body().getEventStub(), response.body().getTicket());
                trackTicketPurchase(consumablePurchase);
                goToTicketFragment(consumablePurchase);
            }

            @Override
            public void onError(Call<MakePurchaseResponse> call, ApiError error) {
                Logger.error(TAG, "failed to recorded purchase", purchase);
                ElvavikDao dao = DatabaseHelper.getInstance(getContext());
                PurchaseDbo purchaseDbo = PurchaseDbo.fromPurchase(purchase, true);
                dao.insertPurchase(purchaseDbo, true);
                Purchase consumablePurchase = purchaseDbo.toPurchase(mEvent, getTicket());
                consumablePurchase.setEventStub(mEvent);
                consumablePurchase.setTicket(getTicket());
                trackTicketPurchase(consumablePurchase);
                hideProgressDialog();
                goToTicketFragment(consumablePurchase);
            }
        });

        // Runs alongside the submit call and marks the user as attending the event with status 1;
        // the local RSVP status is updated only on success, and a failure is only logged.
        apiClient.setRsvpStatus(purchase.getEventId(), 1, null, new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(Call<JsonElement> call, Response<JsonElement> response) {
                DatabaseHelper.getInstance(TicketingConfirmationActivity.this).updateRsvpStatus(purchase.getEventId(), 1);
            }

            @Override
            public void onError(Call<JsonElement> call, ApiError error) {
                Logger.error(TAG, "Failed to rsvp attending to the event", error);
            }
        });
    }

    /**
     * Shows the finalizing dialog, or updates its message if already shown, then starts an email
     * login in create-user mode with the order email and account merging allowed.
     */
    private void createAccountAndRecordPurchase(final PurchaseRecord purchase) {
        if (!isProgressDialogShowing()) {
            runOnUiThread(() -> showProgressDialog(R.string.finalizing_purchase));
        } else {
            runUpdateProgressOnUiThread(R.string.finalizing_purchase);
        }

        Logger.debug(TAG, "Creating an account for email: " + purchase.getOrderEmail());
        LoginCallbackHolder loginCallbackHolder = new LoginCallbackHolder<>(null);
        EmailLoginHelper loginHelper = new EmailLoginHelper(this, AppPreferences.getInstance().getSessionPreferences().getLoginData(), LoginSource.CREATE_USER, new LoginCallback() {
            @Override
            public void onLoginStarted(String userFullName) {
                Logger.debug(TAG, "onLoginStarted");
            }

            @Override
            public void onLoginSucceeded(String authToken, boolean isLoggedIn, boolean setView, UserLocation userLocation) {
                // Clearing the create-user login source before recording keeps this flow from
                // leaving it set after success.
                Logger.debug(TAG, "Email Login - onLoginSucceeded");
                AppCore.getInstance().getLoginTracker().clearLoginSource(LoginSource.CREATE_USER);
                recordPurchase(purchase);
            }

            @Override
            public void onLoginUnverified(String email, boolean linked, String message) {
                // An unverified login is handled as success: the email goes in as the token and
                // the linked flag as the logged-in flag, so the purchase is still recorded.
                onLoginSucceeded(email, linked, false, null);
            }

            @Override
            public void onLoginFailed(String userFullName, Throwable exception, UserLoginRequest loginRequest) {
                Logger.debug(TAG, "Email Login - onLoginFailed");
                // The retry dialog shows the order number, and retrying reruns the whole account
                // creation with the same record.
                hideProgressDialog();
                AlertDialogs.showRetryDialog(TicketingConfirmationActivity.this, getString(R.string.finalizing_purchase), getString(R.string.your_purchase_order_number_but_there_was_an_error, purchase.getOrderNumber()),
                        R.string.retry, (dialogInterface, clickedButton) -> createAccountAndRecordPurchase(purchase)).show();
            }

            @Override
            public void onLoginAccountMergeRequired(String correctEmail, UserLoginRequest loginRequest) {
                // this should not happen, we explicitly allow merging in our merge request
                IllegalStateException error = new IllegalStateException("merging should have been allowed by the initial request");
                Logger.error(TAG, error);
                // A merge request is turned into a failure so the user gets the same retry dialog.
                onLoginFailed(null, error, loginRequest);
            }
        });
        loginCallbackHolder.setLogin(loginHelper);
        // The request is built from the device id and order email, and merging is allowed up front
        // so a matching existing account does not stop the flow.
        UserLoginRequest loginRequest = UserLoginRequest.createEmailLogin(AppCore.getInstance().getDeviceId(), purchase.getOrderEmail()).copyWithAllowAccountMerging();
        loginHelper.startLogin(loginRequest, null);
    }

    /**
     * Sets result 101 and finishes this screen before opening the past-purchase screen with the
     * purchase and a true flag, so back navigation does not return to checkout.
     */
    private void goToTicketFragment(Purchase purchase) {
        setResult(101);
        finish();
        startActivitySlideFromRight(PastPurchaseActivity.createIntent(this, purchase, true, getBitBundle()));
    }

    /**
     * Reports the purchase both to the analytics helper and to PurchaseTracker, which receives the
     * plain Bundle from the bit bundle.
     */
    private void trackTicketPurchase(Purchase purchase) {
        mAnalyticsHelper.trackPurchase(this, purchase);
        PurchaseTracker.trackPurchase(this, purchase, getBitBundle().getBundle());
    }

    /**
     * Clearing the method disables the button in paid mode through revalidation and restores the
     * placeholder label.
     */
    private void removePaymentMethod() {
        mPaymentMethod = null;
        validateFieldsAndEnablePurchaseButton();
        mPaymentMethodTextView.setText(R.string.select_payment_method);
    }

    /**
     * For example, a paid cart with a chosen method but an empty email stays disabled, while a
     * free cart with any email is enabled.
     */
    private void validateFieldsAndEnablePurchaseButton() {
        boolean buttonEnabled = (mPaymentMethod != null || mPaymentSystem.equals("free")) && !TextUtils.isEmpty(mPaymentMethodEmailHelper.getCurrentEmail());
        mPurchaseButton.setEnabled(buttonEnabled);
    }

    /**
     * A created method is ignored while no helper exists; otherwise it is stored, the button is
     * revalidated and the helper's card summary is shown.
     */
    @Override
    public void onPaymentCreated(VendorPaymentMethod paymentMethod) {
        if (mPaymentHelper != null) {
            mPaymentMethod = paymentMethod;
            validateFieldsAndEnablePurchaseButton();
            mPaymentMethodTextView.setText(mPaymentHelper.buildCardSummary(mPaymentMethod));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving asks first because the cart is lost; yes runs the default back behavior, no only
        // dismisses the dialog.
        mAlertDialog = AlertDialogs.showConfirmDialog(this, getString(R.string.cart_will_be_destroyed_title), getString(R.string.cart_will_be_destroyed_msg), getString(R.string.yes), getString(R.string.no), (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    super.onBackPressed();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }).show();
    }
}
