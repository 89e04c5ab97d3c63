/*
 * Runs the last checkout step for a cart of vendor tickets: it shows the charges, the vendor
 * terms, a delivery email and a payment method picker, and it enables purchase only when a method
 * is chosen (or the total is zero) and the email is not empty. A purchase chains three steps:
 * transform the payment method, add it to the cart, then make the purchase. A timer meanwhile
 * rotates the progress dialog text. After success the purchase is either stored only in the local
 * database or recorded with the server, first creating or signing in an account when the user is
 * anonymous. The result then opens the past purchase screen. mPaymentSystem, mPaymentMethod and
 * mProgressSubscription are shared across these steps, and prepareActivity must run before
 * initLayout because initLayout reads mCartResponse and mPaymentSystem.
 */
package com.elvavik.library.ticketing.third_party.screen.confirmation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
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
import unnamed.ApiCallback;
import unnamed.ApiError;
import com.elvavik.library.core.net.ApiHelper;
import com.elvavik.library.core.ppv.GetPpvAccessesTask;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.braintree.BraintreePaymentViewHelper;
import com.elvavik.library.ticketing.purchase.PastPurchaseActivity;
import com.elvavik.library.ticketing.third_party.activity.AbsTicketingActivity;
import com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper;
import com.elvavik.library.ticketing.third_party.interfaces.VendorPaymentMethod;
import com.elvavik.library.ticketing.third_party.model.FreePaymentSystem;
import com.elvavik.library.ticketing.third_party.payment.AbsPaymentHelper;
import com.elvavik.library.ticketing.third_party.util.PurchaseResponseTransformer;
import com.elvavik.library.ticketing.third_party.view.TicketPriceSummaryView;
import com.elvavik.library.ticketing.util.PaymentMethodEmailHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import unnamed.Analytics;
import unnamed.BitApiClient;
import unnamed.EventTracker;
import unnamed.LinkOpener;
import unnamed.LoginListener;
import unnamed.LoginManager;
import unnamed.Log2;
import unnamed.PurchaseHelper;
import unnamed.ToastUtils;

import unnamed.ConfirmationDialogs;

public class TicketingConfirmationActivity extends AbsTicketingActivity implements AbsPaymentHelper.OnPaymentCreatedListener {

	private static final String TAG = TicketingConfirmationActivity.class.getSimpleName();

	private TicketPriceSummaryView mCartChargesView;
	private TextView mTermsText;
	private TextView mPaymentMethodTextView;
	private Button mPurchaseButton;

	private PaymentMethodEmailHelper mPaymentMethodEmailHelper;

	/**
	 * Helper picked from the vendor's payment system string in createPaymentHelper; it builds
	 * methods, card summaries, transformations and error messages for the purchase chain.
	 */
	private AbsPaymentHelper mPaymentHelper;
	/**
	 * Set by onPaymentCreated, cleared by removePaymentMethod after a failed purchase, and
	 * replaced by a FreePaymentSystem when the cart is free.
	 */
	private VendorPaymentMethod mPaymentMethod;

	private CartResponse mCartResponse;
	/**
	 * Either "free" when the cart grand total is zero, or the vendor's payment system string;
	 * recomputed whenever the cart is updated.
	 */
	private String mPaymentSystem;
	/**
	 * Timer subscription from handleProgressDialog; disposed by the purchase chain once the
	 * payment method is on the cart, or by itself after its last message.
	 */
	private Disposable mProgressSubscription;

	/**
	 * The extra keys must match the ones read in prepareActivity; a non-null BitBundle is merged
	 * into the top-level extras rather than stored under its own key.
	 */
	public static Intent createIntent(Context context, CartResponse cartResponse, CheckoutFlowBundleData ticketBundleData, BitBundle bitBundle) {
		Intent intent = new Intent(context, TicketingConfirmationActivity.class);
		intent.putExtra("cart_response", cartResponse);
		intent.putExtra("ticket_flow_bundle_data", ticketBundleData);
		if (bitBundle != null) {
			intent.putExtras(bitBundle.toBundle());
		}
		return intent;
	}

	@Override
	protected boolean canTimeout() {
		return true;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_ticketing_confirmation;
	}

	@Override
	public String getScreenName() {
		return "Third Party Ticketing - Quantity Screen";
	}

	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		super.prepareActivity(savedInstanceState);
		// A missing cart aborts with an exception, since layout setup, payment system selection
		// and every request read this cart.
		mCartResponse = getIntent().getParcelableExtra("cart_response");
		if (mCartResponse == null) {
			throw new NullPointerException("missing cart response");
		}
		// Computed here so that validateFieldsAndEnablePurchaseButton, called from initLayout,
		// already has a non-null value to compare.
		mPaymentSystem = getPaymentSystem();
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.finalize_purchase);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		mCartChargesView = findViewById(R.id.atc_payment_summary_view);

		mTermsText = findViewById(R.id.atc_terms);
		mPaymentMethodTextView = findViewById(R.id.atc_payment_method);
		mPaymentMethodTextView.setText(R.string.select_payment_method);

		TextView deliveryEmail = findViewById(R.id.atc_delivery_email);
		mPurchaseButton = findViewById(R.id.atc_purchase_button);
		// The button starts disabled through validation; purchaseTickets still checks again,
		// because it can be reached whenever the button is enabled.
		mPurchaseButton.setOnClickListener(v -> purchaseTickets());

		// Terms are shown only when the vendor supplies HTML, with links handled through the
		// LinkOpener movement method; otherwise the view is removed from the layout.
		if (mVendorEventInfo.getVendorInformation().getTermsHtml() != null) {
			mTermsText.setText(Html.fromHtml(mVendorEventInfo.getVendorInformation().getTermsHtml()));
			mTermsText.setMovementMethod(LinkOpener.movementMethod());
		} else {
			mTermsText.setVisibility(View.GONE);
		}

		// set up the delivery email helper
		mPaymentMethodEmailHelper = new PaymentMethodEmailHelper(this, deliveryEmail, deliveryEmail, mAlertDialog);
		// Each email change first revalidates the button and then saves the email, because the
		// add-payment and make-purchase requests read the email from AppPreferences, not from the
		// view.
		mPaymentMethodEmailHelper.setUp(AppPreferences.getInstance().getEmail(), email -> {
			validateFieldsAndEnablePurchaseButton();
			AppPreferences.getInstance().setEmail(email);
		});

		// setup payment helper
		mCartChargesView.updateTicketsView(mCartResponse.getCart());
		onCartUpdated(mCartResponse.getCart());

		createPaymentHelper();

		// Tapping the payment text asks the helper to create a method for this cart; the result
		// comes back through onPaymentCreated.
		mPaymentMethodTextView.setOnClickListener(v -> mPaymentHelper.createPaymentMethod(mCartResponse.getCart(),
				mVendorEventInfo.getVendorInformation().getVendorPaymentSystem(), buildTicketBundleData()));

		validateFieldsAndEnablePurchaseButton();
	}

	/**
	 * Example: for a grand total of 0 the picker and its header are hidden, the button uses the
	 * get_your_tickets plural for the ticket count, and any chosen method is dropped. For 3
	 * tickets with a non-zero total, the buy_quantity_tickets plural is used with 3 as both the
	 * quantity and the format argument.
	 */
	private void onCartUpdated(Cart cart) {
		mCartChargesView.updateChargeView(cart);
		mPaymentSystem = getPaymentSystem();
		if (mPaymentSystem.equals("free")) {
			mPaymentMethodTextView.setVisibility(View.GONE);
			mPurchaseButton.setText(getResources().getQuantityString(R.plurals.get_your_tickets, cart.getCartTickets().size()));
			mPaymentMethod = null;
			findViewById(R.id.atc_payment_method_header).setVisibility(View.GONE);
		} else {
			mPurchaseButton.setText(getResources().getQuantityString(R.plurals.buy_quantity_tickets, mCartResponse.getCart().getCartTickets().size(), mCartResponse.getCart().getCartTickets().size()));
		}
		createPaymentHelper();
	}

	/**
	 * Uses the vendor's payment system, not mPaymentSystem, so even free carts get a helper for
	 * error extraction; only "braintree" constructs one, and this activity is then registered as
	 * its listener.
	 */
	private void createPaymentHelper() {
		switch (mVendorEventInfo.getVendorInformation().getPaymentSystem()) {
			case "braintree":
				mPaymentHelper = new BraintreePaymentViewHelper(this);
				break;
		}
		mPaymentHelper.setOnPaymentCreatedListener(this);
	}

	@Override
	public void onBackPressed() {
		// Leaving asks for confirmation first; only the positive button performs the normal back
		// navigation, and the dialog is kept in mAlertDialog.
		mAlertDialog = ConfirmationDialogs.showConfirmDialog(this, getString(R.string.cart_will_be_destroyed_title),
				getString(R.string.cart_will_be_destroyed_msg), getString(R.string.yes), getString(R.string.no), (dialog, which) -> {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// yes
							TicketingConfirmationActivity.super.onBackPressed();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							// no
							dialog.dismiss();
							break;
					}
				}).show();
	}

	@Override
	public void onPaymentCreated(VendorPaymentMethod paymentMethod) {
		// The callback is ignored while no helper exists; otherwise the method is stored before
		// revalidating, so the button reflects it, and then its card summary replaces the prompt
		// text.
		if (mPaymentHelper != null) {
			mPaymentMethod = paymentMethod;

			validateFieldsAndEnablePurchaseButton();

			mPaymentMethodTextView.setText(mPaymentHelper.buildCardSummary(mPaymentMethod));
		}
	}

	private void validateFieldsAndEnablePurchaseButton() {
		// Example: a free cart with a blank email stays disabled, and a paid cart with an email
		// but no method also stays disabled.
		boolean shouldEnable = (mPaymentMethod != null || mPaymentSystem.equals("free"))
				&& !TextUtils.isEmpty(mPaymentMethodEmailHelper.getCurrentEmail());
		mPurchaseButton.setEnabled(shouldEnable);
	}

	private void goToTicketFragment(Purchase purchase) {
		// Result code 101 is set for the caller before finishing, and then the past purchase
		// screen is opened for this purchase.
		setResult(101);
		finish();
		startActivitySlideFromRight(PastPurchaseActivity.createIntent(this, purchase, true, getBitBundle()));
	}

	private void purchaseTickets() {
		if (mPaymentMethod == null && !mPaymentSystem.equals("free")) {
			return;
		}

		if (mPaymentSystem.equals("free")) {
			// Free carts get a FreePaymentSystem so the later getSystem, getZipCode and name calls
			// in the add-to-cart request have an object to read.
			mPaymentMethod = new FreePaymentSystem();
		}

		// Shows the checking-out message and starts the rotating progress timer before any request
		// is made.
		handleProgressDialog();

		BitTicketingApiHelper ticketingApiHelper = new BitTicketingApiHelper();
		// Once the payment method is added to the cart, the returned cart is not used; the
		// purchase call uses the id of the cart this screen was opened with, plus the stored email
		// and external event id.
		getAddTransformedPaymentMethodObservable(ticketingApiHelper)
				.flatMap(cartResponse -> {
					// Stopping the timer here keeps it from overwriting the final-step message
					// with an earlier one.
					if(mProgressSubscription != null) {
						mProgressSubscription.dispose();
					}
					Log2.logInfo(TAG, "updating progress message in final step");
					if (!mPaymentSystem.equals("free")) {
						runUpdateProgressOnUiThread(R.string.finalizing_purchase);
					} else {
						runUpdateProgressOnUiThread(R.string.getting_free_ticket);
					}

					Log2.logInfo(TAG, "Making purchase call");
					CheckoutMakePurchaseRequest body = new CheckoutMakePurchaseRequest(AppPreferences.getInstance()
							.getEmail(), mExternalEventId);
					return ticketingApiHelper.getApi().makePurchaseRx(mVendorName, mCartResponse.getCart().getId(), body);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(purchaseResponse -> onPurchaseSuccessful(purchaseResponse), throwable -> {
					hideProgressDialog();
					//purchase FAILED
					Log2.logThrowable(true, TAG, throwable);
					removePaymentMethod();

					// A non-zero message id from the payment helper takes priority; 0 means the
					// helper has no specific message and the server error code is checked next.
					int paymentErrorMessageId = mPaymentHelper.extractPaymentErrorMessage(throwable);
					if (paymentErrorMessageId != 0) {
						ToastUtils.show(this, paymentErrorMessageId, true);
					} else {
						if (throwable instanceof HttpException) {
							// the server rejected the request, read its error code
							try {
								// The error body is parsed as JSON and its "code" field is read; a
								// missing body, text that is not JSON or a missing code all end in
								// the catch and show the generic toast.
								String errorBody = ((HttpException) throwable).response().errorBody().string();
								JsonObject jsonObject = new JsonParser().parse(errorBody).getAsJsonObject();
								int code = jsonObject.getAsJsonPrimitive("code").getAsInt();

								switch (code) {
									case 1200: // send the user back to restart the purchase flow
										// Result code 758 is returned to the caller before this
										// screen closes.
										setResult(758);
										finish();
										break;
									case 1300:
									case 1400: // the payment method can't be used
										ToastUtils.show(this, R.string.payment_method_invalid, true);
										break;
									case 1401:
										ToastUtils.show(this, R.string.purchase_failed, true);
										break;
									default:
										showGenericApiErrorToast();
										break;
								}
							} catch (Exception e) {
								Log2.logException(e);
								showGenericApiErrorToast();
							}
						} else {
							showGenericApiErrorToast();
						}
					}
				});
	}

	/**
	 * Free carts skip transformation and add the method with a null body. Paid carts skip the
	 * server transform only when the vendor payment system is present and does not require one; a
	 * null vendor payment system therefore goes through the server transform. Either way, the
	 * helper then transforms on the client using the grand total, and its output becomes the
	 * add-to-cart body.
	 */
	private Single<CartResponse> getAddTransformedPaymentMethodObservable(BitTicketingApiHelper ticketingApiHelper) {
		VendorPaymentSystem vendorPaymentSystem = mVendorEventInfo.getVendorInformation().getVendorPaymentSystem();

		if (mPaymentSystem.equals("free")) {
			return getAddPaymentMethodToCardObservable(ticketingApiHelper, null);
		} else {
			Single<TransformPaymentMethodResponse> transformObservable;
			// determine if we need to transform the payment method on the client or not
			if (vendorPaymentSystem != null && !vendorPaymentSystem.requiresTransformation()) {
				transformObservable = mPaymentHelper.skipTransformation(mPaymentMethod);
			} else {
				Log2.logInfo(TAG, "Transforming payment method");
				transformObservable = ticketingApiHelper.getApi().transformPaymentMethodRx(mVendorName,
						mVendorEventInfo.getVendorInformation().getPaymentSystem(),
						mPaymentMethod.transformRequestBodyToJson());
			}

			return transformObservable
					.flatMap(transformPaymentMethodResponse -> mPaymentHelper
							.transformPaymentMethodOnClient(transformPaymentMethodResponse, mCartResponse.getCart().getCharges().getGrandTotal(),
									mVendorEventInfo.getVendorInformation().getVendorPaymentSystem()))
					.subscribeOn(Schedulers.io())
					.doOnSuccess(s -> showProgressDialog(R.string.finalizing_purchase))
					// payment system on client transformed, need to add to cart now
					.flatMap(transformPaymentMethodResponse -> getAddPaymentMethodToCardObservable(ticketingApiHelper,
							mPaymentHelper.buildAddPaymentSystemBody(transformPaymentMethodResponse)));
		}
	}

	/**
	 * The transformed body is null for free carts; the name and zip code fields come from the
	 * payment method, and the email comes from preferences.
	 */
	private Single<CartResponse> getAddPaymentMethodToCardObservable(BitTicketingApiHelper ticketingApiHelper, JsonObject transformedPaymentMethodBody) {
		Log2.logInfo(TAG, "Adding payment method to cart");
		TicketingAddPaymentMethodRequest request = new TicketingAddPaymentMethodRequest(mPaymentMethod.getSystem(),
				mExternalEventId,
				transformedPaymentMethodBody, AppPreferences.getInstance().getEmail(),
				mPaymentMethod.getZipCode(), mPaymentMethod.getFirstName(), mPaymentMethod.getLastName());
		return ticketingApiHelper.getApi().addPaymentMethodToCartRx(mVendorName, mCartResponse.getCart().getId(), request.toJson());
	}

	/**
	 * Builds the record from the event, the ticket id, the response, the cart, and the card
	 * indicator and issuer of the method. Vendors that do not record purchases get a local
	 * database row and a scheduled access refresh, then go straight to the ticket screen.
	 * Otherwise the record is sent to the server, after an account step when the current
	 * credentials are anonymous.
	 */
	private void onPurchaseSuccessful(TicketPurchaseResponse purchaseResponse) {
		Log2.logInfo(TAG, "successful purchase", purchaseResponse.getOrderId());
		PurchaseRecord purchaseRecord = PurchaseResponseTransformer
				.buildPurchase(mEvent.getId(), mBitTicketId, purchaseResponse, mCartResponse.getCart(), mPaymentMethod.getSpecificIndicator(), mPaymentMethod.getIssuer());

		// vendor does not want to record the purchase on our servers, just create the purchase dbo for the app
		if (!mVendorEventInfo.getVendorInformation().getRecordPurchase()) {
			GetPpvAccessesTask.scheduleTask();
			ElvavikDao dao = DatabaseHelper.getInstance(getContext());
			PurchaseDbo purchaseDbo = PurchaseDbo.fromPurchase(purchaseRecord, true);
			dao.insertPurchase(purchaseDbo, true);

			hideProgressDialog();

			// go to purchased tickets screen
			goToTicketFragment(purchaseDbo.toPurchase(mEvent, getTicket()));
		} else {
			// vendor wants us to record the purchase!
			if (!Credentials.getCurrent().isAnonymous()) {
				// logged in, record the purchase
				recordPurchase(purchaseRecord);
			} else {
				// create an account and then record the purchase
				createAccountAndRecordPurchase(purchaseRecord);
			}
		}

	}


	/**
	 * Progress is shown or updated on the UI thread because this may run from a background
	 * callback. Login success, sign-up start and account link all lead to recordPurchase. An error
	 * hides progress and shows the order number with a retry that calls this method again with the
	 * same record.
	 */
	private void createAccountAndRecordPurchase(PurchaseRecord purchaseRecord) {
		if (!isProgressDialogShowing()) {
			runOnUiThread(() -> showProgressDialog(R.string.finalizing_purchase));
		} else {
			runUpdateProgressOnUiThread(R.string.finalizing_purchase);
		}
		Log2.logInfo(TAG, "Creating an account for email: " + purchaseRecord.getOrderEmail());

		// The app's login manager creates the account (or signs in to the one of this email), then
		// the purchase is recorded under it.
		final LoginManager loginManager = new LoginManager(this, AppPreferences.getInstance().getTrackingStore().getTrackingInfo(),
				EventTracker.CREATE_USER, new LoginListener() {
			@Override
			public void onLoginRequest(String email, UserLoginRequest loginRequest) {
				// The request below allows account merging, so a plain login request is treated as
				// a login error, which shows the retry dialog.
				IllegalStateException e = new IllegalStateException("merging should have been allowed by the initial request");
				Log2.logWarning(TAG, e);
				onLoginError(null, e, loginRequest);
			}

			@Override
			public void onLoginError(String email, Throwable throwable, UserLoginRequest loginRequest) {
				Log2.logInfo(TAG, "Email Login - onLoginFailed");

				// hide our old progress dialog
				hideProgressDialog();

				ConfirmationDialogs
						.create(TicketingConfirmationActivity.this, getString(R.string.finalizing_purchase),
								getString(R.string.your_purchase_order_number_but_there_was_an_error, purchaseRecord.getOrderNumber()),
								R.string.retry,
								(dialog, which) -> createAccountAndRecordPurchase(purchaseRecord)).show();
			}

			@Override
			public void onLoginStarted(String email) {
				Log2.logInfo(TAG, "onLoginStarted");
			}

			@Override
			public void onLoginSuccess(String email, boolean isNewAccount, boolean locationVerified, UserLocation userLocation) {
				Log2.logInfo(TAG, "Email Login - onLoginSucceeded");
				recordPurchase(purchaseRecord);
			}

			@Override
			public void onSignUpStarted(String email, boolean isNewAccount, String address) {
				onLoginSuccess(email, isNewAccount, false, null);
			}

			@Override
			public void onAccountLinked(String email, boolean isNewAccount, String address) {
				onLoginSuccess(email, isNewAccount, false, null);
			}
		});

		UserLoginRequest loginRequest = UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), purchaseRecord.getOrderEmail());
		// allow account merging
		loginRequest = loginRequest.copyWithAllowAccountMerging();
		loginManager.startLoginForRequest(loginRequest, null);
	}

	/**
	 * Starts two independent calls: recording the purchase and marking the event RSVP with status
	 * 1. Only the record call drives navigation. On error the purchase is kept locally and built
	 * from the current event and ticket; on success it is built from the event stub and ticket in
	 * the response body and is not inserted into the local database here.
	 */
	private void recordPurchase(PurchaseRecord record) {
		Log2.logInfo(TAG, "recording purchase on ExampleApp", record);
		final ApiHelper apiHelper = ApiHelper.getInstance(this);
		apiHelper.makePurchase(record, new ApiCallback<MakePurchaseResponse>() {
			@Override
			public void onError(Call<MakePurchaseResponse> call, ApiError error) {
				Log2.logWarning(TAG, "failed to recorded purchase", record);
				ElvavikDao dao = DatabaseHelper.getInstance(getContext());
				PurchaseDbo purchaseDbo = PurchaseDbo.fromPurchase(record, true);
				dao.insertPurchase(purchaseDbo, true);

				// transform back into a purchase
				Purchase purchase = purchaseDbo.toPurchase(mEvent, getTicket());
				purchase.setEventStub(mEvent);
				purchase.setTicket(getTicket());

				trackTicketPurchase(purchase);
				hideProgressDialog();

				// go to past purchases screen
				goToTicketFragment(purchase);
			}

			@Override
			public void onSuccess(Call<MakePurchaseResponse> call, Response<MakePurchaseResponse> response) {
				Log2.logInfo(TAG, "recorded purchase", record);
				hideProgressDialog();
				ToastUtils.show(getContext(), "purchase was recorded");

				// transform back into a purchase
				Purchase purchase = PurchaseDbo.fromPurchase(record, false).toPurchase(response.body().getEventStub(), response.body().getTicket());

				trackTicketPurchase(purchase);

				// go to past purchases screen
				goToTicketFragment(purchase);
			}
		});

		BitApiClient.fromContext(this).updateRsvp(record.getEventId(), 1, null, new ApiCallback<JsonObject>() {

			@Override
			public void onError(Call<JsonObject> call, ApiError error) {
				Log2.logWarning(TAG, "Failed to rsvp attending to the event", error);
			}

			@Override
			public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
				// The local RSVP status changes only after the server accepts it; a failure is
				// just logged.
				DatabaseHelper.getInstance(TicketingConfirmationActivity.this).updateRsvpStatus(record.getEventId(), 1);
			}
		});
	}

	/**
	 * Brings the screen back to its no-method state, which disables purchase for paid carts.
	 */
	private void removePaymentMethod() {
		mPaymentMethod = null;
		validateFieldsAndEnablePurchaseButton();
		mPaymentMethodTextView.setText(R.string.select_payment_method);
	}

	private void trackTicketPurchase(Purchase purchase) {
		mAnalyticsHelper.trackPurchase(this, purchase);
		PurchaseHelper.onPurchaseRecorded(this, purchase, getBitBundle().toBundle());
	}

	/**
	 * Timer ticks and Rx steps run off the main thread, so progress text changes are posted to the
	 * UI thread.
	 */
	private void runUpdateProgressOnUiThread(final int messageId) {
		runOnUiThread(() -> updateProgressDialogMessage(messageId));
	}

	/**
	 * Example: a grand total of 0 gives "free"; any other total gives the vendor's payment system
	 * string, such as "braintree".
	 */
	private String getPaymentSystem() {
		return mCartResponse.getCart().getCharges().getGrandTotal() == 0 ? "free" : mVendorEventInfo
				.getVendorInformation().getPaymentSystem();
	}

	private void handleProgressDialog() {
		showProgressDialog(R.string.checking_out);

		// The interval emits 0, 1, 2, 3 at 3, 6, 9 and 12 seconds. For paid carts, tick 0 keeps
		// the checking-out text, ticks 1 to 3 show the card, encryption and finalizing messages,
		// and tick 3 ends the timer. Free carts show the free-ticket message on the first tick and
		// stop.
		mProgressSubscription = Observable.interval(3000L, TimeUnit.MILLISECONDS, Schedulers.io())
				.subscribe(count -> {
					Log2.logInfo(TAG, "progress dialog count: " + count.intValue());
					// update the message every 3 seconds
					if (!mPaymentSystem.equals("free")) {
						switch (count.intValue()) {
							case 1:
								runUpdateProgressOnUiThread(R.string.validating_card);
								break;
							case 2:
								runUpdateProgressOnUiThread(R.string.encrypting_payment_information);
								break;
							case 3:
								runUpdateProgressOnUiThread(R.string.finalizing_purchase);
								// cancel the subscription after the last item
								mProgressSubscription.dispose();
								break;
						}
					} else {
						// cancel the subscription after the first item
						Log2.logInfo(TAG, "updating progress message for free ticket in rx");
						runUpdateProgressOnUiThread(R.string.getting_free_ticket);
						mProgressSubscription.dispose();
					}
				});
	}
}
