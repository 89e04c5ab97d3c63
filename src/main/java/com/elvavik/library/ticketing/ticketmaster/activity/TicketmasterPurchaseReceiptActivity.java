/*
 * Shows the confirmation screen after a Ticketmaster checkout and reports the purchase to the
 * app's backend. createIntent packs the event, vendor, cart, receipt and payment details into the
 * intent. prepareActivity reads them back, builds a PurchaseRecord and either records it directly
 * or first creates or logs into an account from the order email. initLayout fills the receipt rows
 * from the same fields, so it depends on loadExtras having already run. Recording and the RSVP
 * update run as independent asynchronous calls whose callbacks hide the shared progress dialog and
 * write to the local database.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.MakePurchaseResponse;
import com.elvavik.library.core.model.PurchaseDbo;
import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import unnamed.ApiCallback;
import unnamed.ApiError;
import com.elvavik.library.core.net.ApiHelper;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentDescription;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.ticketmaster.view.PurchaseReceiptDetailsRow;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.util.TicketingUtil;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.Currency;

import unnamed.Analytics;
import unnamed.EventTracker;
import unnamed.LoginListener;
import unnamed.LoginManager;

import unnamed.ConfirmationDialogs;

import unnamed.GsonProvider;



import retrofit2.Call;
import retrofit2.Response;

import unnamed.AppUtils;
import unnamed.BitApiClient;
import unnamed.Log2;
import unnamed.PurchaseHelper;
import unnamed.ToastUtils;


/**
 * The layout comes from getLayoutResId, and doesntNeedCredentials returning true lets the screen
 * open for users who are not yet registered; prepareActivity handles that case by creating the
 * account itself.
 */
public class TicketmasterPurchaseReceiptActivity extends BaseActivity {

    /**
     * Log tag shared by every log call in this activity.
     */
    private static final String TAG = "TicketmasterPurchaseReceiptActivity";
    private static final String PAYMENT_DESCRIPTION = "payment_description";
    /**
     * Public so other code can use the same extra key for the receipt that createIntent writes and
     * loadExtras reads.
     */
    public static final String TICKETMASTER_PURCHASE_RECEIPT = "tm_purchase_receipt";

    private TmEventInformation mTicketmasterEventInfo;
    private TmVendorInformation mTicketmasterVendorInfo;
    private TicketmasterCart mTicketmasterCart;
    private TicketmasterPurchaseReceipt mTicketmasterPurchaseReceipt;
    private PaymentDescription mPaymentDescription;
    private int mEventId;
    private int mTicketId;
    private BitBundle mBitBundle;

    /**
     * The event and ticket ids that loadExtras requires are not written under their own keys here,
     * so they have to arrive through the BitBundle extras merged below; passing a null bitBundle
     * leaves them absent, and the screen then fails in loadExtras.
     */
    public static Intent createIntent(
            Context context,
            TmEventInformation ticketmasterEventInfo,
            TmVendorInformation ticketmasterVendorInfo,
            PaymentDescription paymentDescription,
            TicketmasterCart cart,
            TicketmasterPurchaseReceipt purchaseReceipt,
            BitBundle bitBundle) {

        Intent intent = new Intent(context, TicketmasterPurchaseReceiptActivity.class);
        intent.putExtra("ticketmaster_event_info", ticketmasterEventInfo);
        intent.putExtra("ticketmaster_vendor_info", ticketmasterVendorInfo);
        intent.putExtra(PAYMENT_DESCRIPTION, paymentDescription);
        intent.putExtra("cart", cart);
        intent.putExtra(TICKETMASTER_PURCHASE_RECEIPT, purchaseReceipt);

        // putExtras merges the bundle's keys into the intent, so a bundle key equal to one of the
        // keys above would overwrite that value.
        if (bitBundle != null) {
            intent.putExtras(bitBundle.toBundle());
        }

        return intent;
    }

    /**
     * Every extra except the payment description is required, and a missing one throws at once
     * rather than failing later in initLayout. The ids default to -1, so -1 or any other negative
     * value counts as missing while 0 is accepted. mPaymentDescription may stay null and is passed
     * on unchecked to buildPurchase.
     */
    protected void loadExtras() {
        mTicketmasterEventInfo = getIntent().getParcelableExtra("ticketmaster_event_info");
        if (mTicketmasterEventInfo == null) {
            throw new NullPointerException("missing ticketmaster event header");
        }

        mTicketmasterVendorInfo = getIntent().getParcelableExtra("ticketmaster_vendor_info");
        if (mTicketmasterVendorInfo == null) {
            throw new NullPointerException("missing vendor information");
        }

        mTicketmasterCart = getIntent().getParcelableExtra("cart");
        if (mTicketmasterCart == null) {
            throw new NullPointerException("missing ticketmaster cart");
        }

        mTicketmasterPurchaseReceipt = getIntent().getParcelableExtra(TICKETMASTER_PURCHASE_RECEIPT);
        if (mTicketmasterPurchaseReceipt == null) {
            throw new NullPointerException("missing ticketmaster purchase receipt");
        }

        mEventId = getIntent().getIntExtra("event_id", -1);
        if (mEventId < 0) {
            throw new NullPointerException("missing event id");
        }

        mTicketId = getIntent().getIntExtra("ticket_id", -1);
        if (mTicketId < 0) {
            throw new NullPointerException("missing ticket id");
        }

        mPaymentDescription = getIntent().getParcelableExtra(PAYMENT_DESCRIPTION);
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
        loadExtras();
        // Must be set before recordPurchase, whose success callback reads mBitBundle.toBundle().
        mBitBundle = BitBundle.fromIntent(getIntent());

        PurchaseRecord purchaseRecord = buildPurchase();
        if (Credentials.getCurrent().isRegistered()) {
            recordPurchase(purchaseRecord);
        } else {
            createAccountAndRecordPurchase(purchaseRecord);
        }
    }

    /**
     * Starts a login for the order email with account merging allowed, then records the purchase
     * from the success path. If a progress dialog is already up, only its message changes, so a
     * retry does not open a second dialog.
     */
    private void createAccountAndRecordPurchase(PurchaseRecord purchaseRecord) {
        if (!isProgressDialogShowing()) {
            showProgressDialog(R.string.finalizing_purchase);
        } else {
            updateProgressDialogMessage(R.string.finalizing_purchase);
        }

        Log2.logInfo(TAG, "Creating an account for email: " + purchaseRecord.getOrderEmail());
        // The app's login manager creates the account (or logs into an existing one) from the
        // order's email, then the purchase is recorded under it.
        LoginManager loginManager = new LoginManager(this, AppPreferences.getInstance().getTrackingStore().getTrackingInfo(),
                                                     EventTracker.CREATE_USER, new LoginListener() {
            @Override
            public void onLoginStarted(String email) { Log2.logInfo(TAG, "onLoginStarted"); }
            @Override
            public void onLoginSuccess(String email, boolean userCreated, boolean locationVerified, UserLocation location) {
                Log2.logInfo(TAG, "Email Login - onLoginSucceeded");
                // Runs after the login is complete, so the purchase is sent under the newly
                // created account.
                recordPurchase(purchaseRecord);
            }
            @Override
            public void onLoginError(String email, Throwable error, UserLoginRequest request) {
                Log2.logInfo(TAG, "Email Login - onLoginFailed");
                hideProgressDialog();
                ConfirmationDialogs.create(TicketmasterPurchaseReceiptActivity.this,
                                                   getString(R.string.finalizing_purchase),
                                                   getString(R.string.your_purchase_order_number_but_there_was_an_error, purchaseRecord.getOrderNumber()),
                                                   R.string.retry,
                                                   (dialog, which) -> createAccountAndRecordPurchase(purchaseRecord)).show();
            }
            @Override
            public void onLoginRequest(String email, UserLoginRequest request) {
                IllegalStateException error = new IllegalStateException("merging should have been allowed by the initial request");
                Log2.logError(TAG, error);
                onLoginError(null, error, request);
            }
            @Override
            public void onSignUpStarted(String email, boolean isNewUser, String address) {
                // An unverified account still counts as created enough to record the purchase.
                onLoginSuccess(email, isNewUser, false, null);
            }
            @Override
            public void onAccountLinked(String email, boolean isNewUser, String address) {
                onLoginSuccess(email, isNewUser, false, null);
            }
        });
        // copyWithAllowAccountMerging lets the login attach to an account that already uses this
        // email instead of stopping to ask the user.
        loginManager.startLoginForRequest(UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), purchaseRecord.getOrderEmail())
                                          .copyWithAllowAccountMerging(),
                          null);
    }

    /**
     * Protected so a subclass can change how the record is assembled; it uses every field that
     * loadExtras filled in.
     */
    protected PurchaseRecord buildPurchase() {
        return TicketingUtil.buildTicketmasterPurchase(mEventId, mTicketId, mTicketmasterPurchaseReceipt, mTicketmasterCart, mPaymentDescription);
    }

    /**
     * Sends the purchase and the RSVP update at the same time; neither waits for the other, so the
     * RSVP can succeed while recording fails. The progress dialog opened here or by the account
     * path is hidden by either outcome of makePurchase.
     */
    private void recordPurchase(PurchaseRecord purchaseRecord) {
        if (!isProgressDialogShowing()) { showProgressDialog(R.string.finalizing_purchase); }

        ApiHelper apiHelper = ApiHelper.getInstance(this);
        apiHelper.makePurchase(purchaseRecord, new ApiCallback<MakePurchaseResponse>() {
            @Override
            public void onSuccess(Call<MakePurchaseResponse> call, Response<MakePurchaseResponse> response) {
                hideProgressDialog();
                Log2.logInfo(TAG, "purchase successfully recorded");

                // A successful response without a purchase body is logged and the screen stays as
                // it is: the purchase is not passed on and no analytics event is sent.
                if (response.body() == null || response.body().getPurchase() == null) {
                    Log2.logError(TAG, "Error, MakePurchaseResponse", GsonProvider.getGson().toJson(response.body() != null ? response.body() : null));
                    return;
                }

                // Passes the recorded purchase together with the original BitBundle extras, which
                // is why mBitBundle has to be set before this call.
                PurchaseHelper.onPurchaseRecorded(TicketmasterPurchaseReceiptActivity.this,
                                           response.body().getPurchase(),
                                           mBitBundle.toBundle());
                mAnalyticsHelper.trackPurchase(TicketmasterPurchaseReceiptActivity.this, response.body().getPurchase());
            }

            @Override
            public void onError(Call<MakePurchaseResponse> call, ApiError error) {
                // When the server call fails, the record is still kept in the local database
                // through insertPurchase, and the user sees a toast saying it was not recorded.
                hideProgressDialog();
                Log2.logError(TAG, "error recording purchase");
                ToastUtils.show(getContext(), "Purchase was not recorded");
                DatabaseHelper.getInstance(getContext())
                              .insertPurchase(PurchaseDbo.fromPurchase(purchaseRecord, true), true);
            }
        });

        // Mark this event as attending now (rsvp)
        BitApiClient.fromContext(this).updateRsvp(purchaseRecord.getEventId(), 1, null, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                Log2.logInfo(TAG, "Successfully updated rsvp status for purchased ticket");
                // The local RSVP status is changed only after the server accepts the update; on
                // failure nothing changes locally and the error is only logged.
                DatabaseHelper.getInstance(TicketmasterPurchaseReceiptActivity.this)
                              .updateRsvpStatus(purchaseRecord.getEventId(), 1);
            }

            @Override
            public void onError(Call<JsonObject> call, ApiError error) {
                Log2.logError(TAG, "Failed to rsvp attending to the event", error);
            }
        });
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        ElvavikDao db = DatabaseHelper.getInstance(this);
        EventStub eventStub = db.getEventStub(mEventId);
        String artistName = eventStub == null || eventStub.getArtistName() == null ? "" : eventStub.getArtistName();

        TicketInfoView ticketInfoView = findViewById(R.id.ticketmaster_ticket_info_view);
        ticketInfoView.setTicketDetails(mTicketmasterEventInfo, mTicketmasterVendorInfo, artistName, null);

        PurchaseReceiptDetailsRow purchaseOrder = findViewById(R.id.atpr_order_number);
        String finalOrderNumber = mTicketmasterPurchaseReceipt.getOrderNumber();
        if (AppUtils.isNotBlank(finalOrderNumber)) {
            purchaseOrder.setValue(finalOrderNumber);
        } else {
            purchaseOrder.setVisibility(View.GONE);
        }

        PurchaseReceiptDetailsRow purchaseSection = findViewById(R.id.atpr_section);
        String section = mTicketmasterCart.getTicketCartItem().getSection();
        if (AppUtils.isNotBlank(section)) {
            purchaseSection.setValue(section);
        } else {
            purchaseSection.setVisibility(View.GONE);
        }

        PurchaseReceiptDetailsRow purchaseRow = findViewById(R.id.atpr_row);
        String row = mTicketmasterCart.getTicketCartItem().getRow();
        if (AppUtils.isNotBlank(row)) {
            purchaseRow.setValue(row);
        } else {
            purchaseRow.setVisibility(View.GONE);
        }

        PurchaseReceiptDetailsRow purchaseSeats = findViewById(R.id.atpr_seats);
        String seatNumbers = null;
        // With more than one seat, both ends of the range must be present, e.g. start "5" and end
        // "6" give "5 - 6"; if either is blank the seats row is hidden. With one seat (or zero)
        // only the start seat is used.
        if (mTicketmasterCart.getTicketCartItem().getNumberOfSeats() > 1) {
            if (AppUtils.isNotBlank(mTicketmasterCart.getTicketCartItem().getStartSeatNumber())
                    && AppUtils.isNotBlank(mTicketmasterCart.getTicketCartItem().getEndSeatNumber())) {
                seatNumbers = String.format("%s - %s",
                                            mTicketmasterCart.getTicketCartItem().getStartSeatNumber(),
                                            mTicketmasterCart.getTicketCartItem().getEndSeatNumber());
            }
        } else {
            if (AppUtils.isNotBlank(mTicketmasterCart.getTicketCartItem().getStartSeatNumber())) {
                seatNumbers = mTicketmasterCart.getTicketCartItem().getStartSeatNumber();
            }

        }
        if (AppUtils.isNotBlank(seatNumbers)) {
            // The plural label follows the seat count, so two seats pick the plural form and one
            // seat picks the singular.
            purchaseSeats.setLabel(getResources().getQuantityString(R.plurals.seats, mTicketmasterCart.getTicketCartItem().getNumberOfSeats()));
            purchaseSeats.setValue(seatNumbers);
        } else {
            purchaseSeats.setVisibility(View.GONE);
        }

        PurchaseReceiptDetailsRow purchaseTotal = findViewById(R.id.atpr_total);
        // The receipt's currency code is used first and the cart's second. If both are null or the
        // code is not a valid ISO 4217 currency, Currency.getInstance throws, and the catch shows
        // the bare grand total and logs the exception. For example, a total of 84.5 with "USD" in
        // a US locale shows "$84.50", while a null code shows "84.5".
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            String currencyCode = mTicketmasterPurchaseReceipt.getCurrencyCode();
            if (currencyCode == null && mTicketmasterCart != null) {
                currencyCode = mTicketmasterCart.getCurrencyCode();
            }
            format.setCurrency(Currency.getInstance(currencyCode));
            purchaseTotal.setValue(format.format(mTicketmasterPurchaseReceipt.getGrandTotal()));
        } catch (Exception e) {
            purchaseTotal.setValue(String.valueOf(mTicketmasterPurchaseReceipt.getGrandTotal()));
            Log2.logThrowable(true, TAG, e);
        }

        View emailSection = findViewById(R.id.atpr_email_section);
        View claimTicketsSection = findViewById(R.id.claim_tickets_ticketmaster);
        // Posting runs the check after layout, once the claim button has a measured height; the
        // email section then gets at least that height. If the button is GONE its height is 0 and
        // the email section keeps its own minimum.
        emailSection.post(() -> {
            if (claimTicketsSection.getHeight() > 0) {
                emailSection.setMinimumHeight(claimTicketsSection.getHeight());
            }
        });
        // Claim Tickets Button
        if (!TextUtils.isEmpty(mTicketmasterPurchaseReceipt.getRedemptionUrl())) {
            claimTicketsSection.setVisibility(View.VISIBLE);
            claimTicketsSection.setOnClickListener(view -> {
                mAnalyticsHelper.trackEvent("Button Click", "Claim Tickets");
                String url = mTicketmasterPurchaseReceipt.getRedemptionUrl();
                // The URL is read again at click time; an empty value only reports an exception
                // and nothing opens.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(getContext(), R.string.unfortunately_an_error_has_occurred);
                    }
                } else {
                    Log2.reportThrowable(new Exception("ticketmaster purchase receipt redemption url is null"));
                }
            });
        } else {
            claimTicketsSection.setVisibility(View.GONE);
        }
        TextView emailConfirmationMessage = findViewById(R.id.atpr_email_confirmation_msg);
        // The email in the message is read from app preferences, not from the purchase record, so
        // it is the account email and not necessarily the order email.
        emailConfirmationMessage.setText(getString(R.string.tickets_email_confirmation_msg,
                                                   com.elvavik.library.core.preference.AppPreferences.getInstance().getEmail()));
    }

    @Override
    public boolean doesntNeedCredentials() { return true; }
    @Override
    public String getScreenName() { return "Ticketmaster Purchase Flow - Receipt Screen"; }
    @Override
    public String getToolbarTitle() { return getString(R.string.purchase_confirmation); }
    @Override
    public int getLayoutResId() { return R.layout.activity_tm_purchase_receipt; }
}
