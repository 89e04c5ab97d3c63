/*
 * Base screen for each step of a ticket purchase. It reads the event info, vendor info, cart and
 * ids from its launching intent, and copies them onto every intent it starts, so the next step
 * receives the same state. prepareActivity checks those extras and backs out if a required one is
 * absent; otherwise it calls the subclass hook and builds the inactivity helper. While the cart
 * has a hold expiration, a countdown runs between onStart and onStop and finishes the screen when
 * it reaches zero. Closing result codes from child screens are passed upward by finishing this
 * screen with the same code.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPaymentTokenSource;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPurchaseFlowApi;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.ticketmaster.util.CartInactivityHelper;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import java.util.List;

import android.text.format.DateUtils;
import unnamed.Log2;

abstract public class AbsTicketmasterActivity extends Hilt_AbsTicketmasterActivity {

	/**
	 * Like the other closing codes handled in onActivityResult, this makes the screen finish and
	 * hand the code to its own caller.
	 */
	public static final int KILL_CART = 603;
	public static final int RESULT_PURCHASE_SUCCESSFUL = 901;

	public static final String AMEX_PRESALE = "amex_presale";
	public static final String RESALE = "resale";

	/**
	 * Set by the members injector, not in this class; the token source, the purchase flow and the
	 * inactivity helper are all created from it, so it must be set before prepareActivity runs.
	 */
	TicketmasterTicketingApi mTicketmasterTicketingApi;

	protected TmEventInformation mTicketmasterEventInfo;
	protected TmVendorInformation mTmVendorInformation;

	protected int mEventId;
	protected int mTicketId;
	protected int mFestivalId;
	protected boolean mAmexPresale;
	protected boolean mResaleTicket;

	/**
	 * A separate flag rather than a null check, so a null token source from the API is also cached
	 * and not requested again.
	 */
	private boolean mPaymentTokenSourceInitialized;

	private TextView mCountdownTimerView;
	private CountDownTimer mCountDownTimerUtil;
	
	private TicketmasterPurchaseFlowApi mPurchaseFlowApi;
	private TicketmasterPaymentTokenSource mPaymentTokenSource;
	private TicketmasterCart mTicketmasterCart;

	private TicketInfoView mTicketInfoView;

	/**
	 * Set when leaving by starting another screen or by going back; onStop reads both to tell
	 * navigation within the flow from the user leaving, and onResume clears both.
	 */
	private boolean mGoingToNewActivity;
	private boolean mGoingToPreviousActivity;

	private CartInactivityHelper mCartInactivityHelper;

	@Override
	public void startActivity(Intent intent) {
		// The flag is set before navigating, so the onStop that follows is not treated as the user
		// leaving.
		mGoingToNewActivity = true;
		addEventIdAndTicketIdToIntent(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		mGoingToNewActivity = true;
		addEventIdAndTicketIdToIntent(intent);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		mGoingToNewActivity = true;
		addEventIdAndTicketIdToIntent(intent);
		super.startActivity(intent, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		mGoingToNewActivity = true;
		addEventIdAndTicketIdToIntent(intent);
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * Forwards this screen's current state, including the BitBundle read from its own intent,
	 * through addIntentProperties.
	 */
	private void addEventIdAndTicketIdToIntent(Intent intent) {
		addIntentProperties(intent, mTicketmasterEventInfo, mTmVendorInformation, mTicketmasterCart,
				mEventId, mTicketId, mFestivalId, mAmexPresale, mResaleTicket, getBitBundle());
	}

	/**
	 * Event info, vendor info and cart are added only when the intent does not already hold them,
	 * so a caller can pass a newer cart. The ids and flags are always overwritten. The BitBundle's
	 * contents are merged last, so any key it shares with the earlier extras takes its value.
	 * Returns the same intent, for chaining.
	 */
	public static Intent addIntentProperties(Intent intent, TmEventInformation event, TmVendorInformation vendor, TicketmasterCart cart,
											 int eventId, int ticketId, int festivalId, boolean amexPresale, boolean resale, BitBundle bundle) {
		if (!intent.hasExtra("ticketmaster_event_info")) {
			intent.putExtra("ticketmaster_event_info", event);
		}

		if (!intent.hasExtra("ticketmaster_vendor_info")) {
			intent.putExtra("ticketmaster_vendor_info", vendor);
		}

		if (!intent.hasExtra("cart")) {
			intent.putExtra("cart", cart);
		}
		intent.putExtra("event_id", eventId);
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("festival_id", festivalId);
		intent.putExtra("amex_presale", amexPresale);
		intent.putExtra("resale", resale);

		if (bundle != null) {
			intent.putExtras(bundle.toBundle());
		}

		return intent;
	}

	/**
	 * Returns the hold expiration as an absolute time in milliseconds, which is compared with
	 * System.currentTimeMillis; a negative value means no countdown is shown.
	 */
	private long getHoldTimeMillis() {
		return mTicketmasterCart.getHoldExpiration();
	}

	/**
	 * formatElapsedTime takes seconds, so 125000 ms becomes 125 and is shown as 02:05.
	 */
	private void iterateCountdownTimer(long time) {
		mCountdownTimerView.setText(DateUtils.formatElapsedTime(time / 1000));
	}

	@Override
	public boolean doesntNeedCredentials() {
		return true;
	}

	/**
	 * Read from this screen's intent on each call.
	 */
	public BitBundle getBitBundle() { return BitBundle.fromIntent(getIntent()); }

	public CartInactivityHelper getCartInactivityHelper() {
		return mCartInactivityHelper;
	}

	/**
	 * Created on first use from the vendor info and the resale flag, so it is only meaningful
	 * after prepareActivity has set them.
	 */
	protected TicketmasterPaymentTokenSource getPaymentTokenSource() {
		if (!mPaymentTokenSourceInitialized) {
			mPaymentTokenSource = mTicketmasterTicketingApi.createPaymentTokenSource(mTmVendorInformation, mResaleTicket);
			mPaymentTokenSourceInitialized = true;
		}

		return mPaymentTokenSource;
	}

	/**
	 * Cached like the token source, but a null result is requested again on the next call.
	 */
	protected TicketmasterPurchaseFlowApi getPurchaseFlowApi() {
		if (mPurchaseFlowApi == null) {
			mPurchaseFlowApi = mTicketmasterTicketingApi.createPurchaseFlow(mTmVendorInformation);
		}

		return mPurchaseFlowApi;
	}

	protected TicketmasterCart getTicketmasterCart() {
		return mTicketmasterCart;
	}

	/**
	 * Needs mTicketmasterEventInfo, so it is valid only after prepareActivity has read it.
	 */
	protected TicketmasterIds getTicketmasterEventId() {
		return mTicketmasterEventInfo.getIds();
	}

	/**
	 * Marks the screen as closing backwards, so the next onStop skips inactivity handling.
	 */
	protected void goingToPreviousActivity() {
		mGoingToPreviousActivity = true;
	}

	/**
	 * onStart calls this only when no timer exists, and onStop cancels and clears the timer, so at
	 * most one runs per visible period.
	 */
	public void handleCountdownTimer() {

		if (getHoldTimeMillis() < 0) {
			return;
		}

		mCountdownTimerView = findViewById(R.id.tt_timer);
		mCountdownTimerView.setVisibility(View.VISIBLE);
		// Example: an expiration 90000 ms after now gives 90000, shown at once as 01:30 and then
		// updated every second.
		long remainingTime = getHoldTimeMillis() - System.currentTimeMillis();
		iterateCountdownTimer(remainingTime);
		mCountDownTimerUtil = new CountDownTimer(remainingTime, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				iterateCountdownTimer(millisUntilFinished);

				}

			@Override
			public void onFinish() {
				iterateCountdownTimer(0);
				// 758: cart hold expired
				setResult(758);
				// Finishing hands 758 to the caller, whose onActivityResult then finishes in turn,
				// so the flow unwinds screen by screen.
				finish();
				}
		};

		mCountDownTimerUtil.start();

		mCountdownTimerView.setOnClickListener(v -> {
			Toast.makeText(AbsTicketmasterActivity.this, R.string.timer_explanation, Toast.LENGTH_LONG).show();
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 758: cart expired, 987: session inactivity
		if (resultCode == 758 ||
				resultCode == 987 ||
				resultCode == RESULT_PURCHASE_SUCCESSFUL ||
				resultCode == KILL_CART) {

			// KILL_CART passes the check above but has no case here, so it closes without logging.
			switch (resultCode) {

				case 758:
					Log2.logInfo(getClass().getSimpleName(), "cart expired");
					break;

				case 987:
					Log2.logInfo(getClass().getSimpleName(), "session inactivity");
					break;

				case RESULT_PURCHASE_SUCCESSFUL:
					Log2.logInfo(getClass().getSimpleName(), "successful purchase, closing");
					break;
			}

			// Passing the same code upward makes each ticketing screen on the stack close in turn.
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on return, so a later onStop counts as leaving unless a new navigation sets them
		// again.
		mGoingToNewActivity = false;
		mGoingToPreviousActivity = false;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Restarts the countdown that onStop cancelled; the timer is rebuilt from the absolute
		// expiration, so time spent away is still counted. Only a positive expiration starts it
		// here.
		if (mCountDownTimerUtil == null && getHoldTimeMillis() > 0) {
			handleCountdownTimer();
		}

		if (mCartInactivityHelper != null) {
			mCartInactivityHelper.onStart();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();

		if (mCountDownTimerUtil != null) {
			mCountDownTimerUtil.cancel();
			mCountDownTimerUtil = null;
		}

		// Only a stop with neither navigation flag set counts as the user leaving, and is passed
		// to the inactivity helper.
		if (mCartInactivityHelper != null && !mGoingToNewActivity && !mGoingToPreviousActivity) {
			Log2.logInfo(getClass().getSimpleName(), "user is being inactive, time them out");
			mCartInactivityHelper.onStop();
		} else {
			Log2.logDebug("hit on stop, but user not inactive because: " +
				(mCartInactivityHelper == null ? "cartinactivtyhelper is null" :
				mGoingToNewActivity ? "user is going to new activity" : "user is going to previous activity"));
		}
	}
	
	@Override
	public void postActivityFinish() {
		// A finish counts as moving back, so its onStop skips inactivity handling.
		goingToPreviousActivity();
	}
	
	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		// The view may be missing from the layout; a subclass hides it by overriding
		// showTicketInfoView to return false.
		mTicketInfoView = findViewById(R.id.ticketmaster_ticket_info_view);
		if (mTicketInfoView != null && !showTicketInfoView()) {
			mTicketInfoView.setVisibility(View.GONE);
		}

		// Each required extra is checked in order. The first missing one is logged and the screen
		// backs out, which leaves later fields unset and skips the subclass hook and the helper.
		mTicketmasterEventInfo = getIntent().getParcelableExtra("ticketmaster_event_info");
		if (mTicketmasterEventInfo == null) {
			Log2.logException(new NullPointerException("missing ticketmaster event header"));
			onBackPressed();
			return;
		}

		mTmVendorInformation = getIntent().getParcelableExtra("ticketmaster_vendor_info");
		if (mTmVendorInformation == null) {
			Log2.logException(new NullPointerException("missing ticketmaster vendor info"));
			onBackPressed();
			return;
		}

		mTicketmasterCart = getIntent().getParcelableExtra("cart");
		if (mTicketmasterCart == null) {
			Log2.logException(new NullPointerException("missing ticket request"));
			onBackPressed();
			return;
		}

		// The -1 default makes a missing id fail the check below; festival id and both flags are
		// optional and default to 0 and false.
		mEventId = getIntent().getIntExtra("event_id", -1);
		if (mEventId < 0) {
			Log2.logException(new NullPointerException("missing event id"));
			onBackPressed();
			return;
		}

		mTicketId = getIntent().getIntExtra("ticket_id", -1);
		if (mTicketId < 0) {
			Log2.logException(new NullPointerException("missing ticket id"));
			onBackPressed();
			return;
		}

		mFestivalId = getIntent().getIntExtra("festival_id", 0);
		mAmexPresale = getIntent().getBooleanExtra("amex_presale", false);
		mResaleTicket = getIntent().getBooleanExtra("resale", false);

		// Runs after every field is set, so subclasses can rely on them; the inactivity helper is
		// built afterwards and is still null during this call.
		prepareTicketmasterActivity(savedInstanceState);

		mCartInactivityHelper = new CartInactivityHelper(this, mTicketmasterTicketingApi, getTicketmasterEventId(), mTmVendorInformation, mTicketmasterCart.getId(), true);

		// Falls back to an empty artist name when the local database has no event stub or the stub
		// has no artist name.
		String artistName = "";
		EventStub event = DatabaseHelper.getInstance(this).getEventStub(mEventId);
		if (event != null && event.getArtistName() != null) {
			artistName = event.getArtistName();
		}

		if (mTicketInfoView != null) {
			mTicketInfoView.setTicketDetails(mTicketmasterEventInfo, mTmVendorInformation, artistName, null);
		}

		TextView toolbarTitle = findViewById(R.id.tt_title);
		toolbarTitle.setText(getToolbarTitle());
	}

	protected abstract void prepareTicketmasterActivity(Bundle savedInstanceState);



	protected boolean showTicketInfoView() {
		return true;
	}

	/**
	 * Copies the old cart's id and shipping options onto the passed cart, overwriting what it held
	 * for those, then keeps it as the current cart and returns that same object.
	 */
	protected TicketmasterCart updateTicketmasterCart(TicketmasterCart updatedCart) {
		List<TicketmasterDeliveryCartItem> shippingOptions = mTicketmasterCart.getAllShippingOptions();
		String cartId = mTicketmasterCart.getId();
		mTicketmasterCart = updatedCart;
		mTicketmasterCart.setId(cartId);
		mTicketmasterCart.setAllShippingOptions(shippingOptions);
		return mTicketmasterCart;
	}
}
