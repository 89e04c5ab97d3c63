/*
 * Base screen for each step of a checkout flow. It unpacks shared flow data from the launching
 * intent, shows the event header, and counts down to an absolute hold deadline; when that deadline
 * passes, the screen finishes with result 758. When a child screen returns 101, this screen always
 * passes it up and closes. Results 758 and 987 are passed up the same way only when canTimeout is
 * true; otherwise they become an expiry dialog. Every start-activity override and
 * postActivityFinish set navigation flags, which onResume clears. onStop reads those flags and
 * tells the inactivity helper about a stop only when it is not movement within the flow.
 */
package com.elvavik.library.ticketing.third_party.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.core.model.checkout.GetCheckoutEventInformationResponse;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.util.TicketingCartInactivityHelper;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import android.text.format.DateUtils;
import unnamed.Log2;
import unnamed.ToastUtils;

import unnamed.ConfirmationDialogs;

public abstract class AbsTicketingActivity extends BaseActivity
{

    public static final String CART_RESPONSE = "cart_response";
    public static final String SELECTED_QUANTITY = "selected_quantity";

    protected String mVendorName;
    protected String mExternalEventId;
    protected GetCheckoutEventInformationResponse mVendorEventInfo;
    /**
     * Created in handleCountdownTimer, then cancelled and nulled in onStop, so onStart rebuilds it
     * each time the screen becomes visible again.
     */
    private CountDownTimer mCountDownTimerUtil;

    protected EventStub mEvent;
    private Ticket mTicket;

    /**
     * Created only when canTimeout() is true. While it stays null, onStop never times the user
     * out.
     */
    private TicketingCartInactivityHelper mCartInactivityHelper;

    private TextView mCountdownTimerView;

    //param for countdown timer
    private long mHoldTimeMillis;
    protected int mBitTicketId;
    /**
     * These flags are set by the forward-navigation overrides and by postActivityFinish
     * respectively, and cleared in onResume.
     */
    private boolean mGoingToNewActivity;
    private boolean mGoingToPreviousActivity;
    protected AlertDialog mAlertDialog;


    /**
     * Certain ticketing flows can timeout for inactivity, whereas others shouldn't.
     *
     * @return true if you want your ticketing activity to timeout, false otherwise
     */
    protected abstract boolean canTimeout();

    protected BitBundle getBitBundle()
    {
        return BitBundle.fromIntent(getIntent());
    }

    protected Ticket getTicket()
    {
        return mTicket;
    }

    /**
     * Repackages the fields read in prepareActivity into the same parcelable type, so the next
     * screen can be launched with this state, including the unchanged hold deadline.
     */
    protected CheckoutFlowBundleData buildTicketBundleData()
    {
        return new CheckoutFlowBundleData(mEvent, mBitTicketId, mTicket, mVendorName, mExternalEventId, mHoldTimeMillis, mVendorEventInfo);
    }

    private void iterateCountdownTimer(long millis)
    {
        // formatElapsedTime takes whole seconds. For example, 125,400 ms becomes 125 s by integer
        // division and shows as 02:05.
        mCountdownTimerView.setText(DateUtils.formatElapsedTime(millis / 1000));
    }

    public void handleCountdownTimer()
    {

        // A negative deadline means no hold, so no timer view is shown. onStart calls this only
        // when the deadline is above zero.
        if (mHoldTimeMillis < 0)
        {
            return;
        }

        mCountdownTimerView = (TextView) findViewById(R.id.tt_timer);

        mCountdownTimerView.setVisibility(View.VISIBLE);
        // mHoldTimeMillis is an absolute wall-clock time, so the remaining time is recomputed on
        // every call. A deadline 90,000 ms after now starts a 90-second countdown that ticks once
        // a second.
        long timeLeft = mHoldTimeMillis - System.currentTimeMillis();

        // Draws the first value right away instead of waiting for the first tick.
        iterateCountdownTimer(timeLeft);

        mCountDownTimerUtil = new CountDownTimer(timeLeft, 1000)
        {
            @Override
            public void onTick(long l)
            {
                iterateCountdownTimer(l);
            }

            @Override
            public void onFinish()
            {
                iterateCountdownTimer(0);
                // cart expired
                setResult(758);
                // A parent in this flow gets 758 in onActivityResult; if it can time out, it
                // passes the code on and closes as well.
                finish();
            }
        };

        mCountDownTimerUtil.start();

        // The listener is set again each time the timer is rebuilt.
        mCountdownTimerView.setOnClickListener(v -> Toast.makeText(AbsTicketingActivity.this, R.string.timer_explanation, Toast.LENGTH_LONG).show());
    }

    // ==================================================================================
    // ----------------- HANDLING ACTIVITY SPECIFIC INFO FOR TICKETING FLOW -------------
    // ==================================================================================
    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.find_tickets);
    }

    @Override
    public boolean doesntNeedCredentials()
    {
        return true;
    }

    @Override
    public void prepareActivity(Bundle bundle)
    {
    	
    	// The flow data is required: without the ticket_flow_bundle_data extra, bundleData is null
    	// and the reads below throw.
    	CheckoutFlowBundleData bundleData = getIntent().getParcelableExtra("ticket_flow_bundle_data");
        mVendorEventInfo = bundleData.getVendorEventInfo();
        mBitTicketId = bundleData.getBitTicketId();
        mTicket = bundleData.getTicket();
        mVendorName = bundleData.getVendorName();
        mExternalEventId = bundleData.getExternalEventId();
        mEvent = bundleData.getEventStub();
        mHoldTimeMillis = bundleData.getHoldTimeMillis();
        
        // Flows that can't time out get no helper, and onStart and onStop skip it.
        if (canTimeout())
        {
            mCartInactivityHelper = new TicketingCartInactivityHelper(this);
        }
        
        Log2.logDebug("displaying event", bundleData.getVendorEventInfo().getEventInformation().getTitle());

    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        // Reads mVendorEventInfo, which only prepareActivity sets, so prepareActivity must run
        // before this.
        TicketInfoView ticketInfoView = (TicketInfoView) findViewById(R.id.vendor_event_info);
        ticketInfoView.setCheckoutTicketDetails(mVendorEventInfo.getEventInformation(), mVendorEventInfo.getVendorInformation().getBannerColor(), mVendorEventInfo.getVendorInformation().getLogo());

        TextView title = (TextView) findViewById(R.id.tt_title);
        title.setText(getToolbarTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is always passed up and this screen closed, whatever canTimeout returns.
        if (resultCode == 101)
        {
            setResult(resultCode);
            finish();
        }
        else if (resultCode == 758 || resultCode == 987)
        {
            // A screen that can time out forwards 758 or 987 and closes. Each parent that can also
            // time out repeats this, so the flow closes screen by screen.
            if (canTimeout())
            {
                if (resultCode == 758)
                {
                    Log2.logDebug(getClass().getSimpleName(), "cart expired");
                }
                else if (resultCode == 987)
                {
                    Log2.logDebug(getClass().getSimpleName(), "session inactivity");
                }

                setResult(resultCode);
                finish();
            }
            else
            {
                // if not timing out, show alert dialog, but make sure we clobber the old one
                if (mAlertDialog != null)
                {
                    mAlertDialog.dismiss();
                }

                // 987 selects the inactivity text, and any other code reaching here (758) selects
                // the cart-expired text.
                final int messageResId = (resultCode == 987)
                        ? R.string.inactivity_msg
                        : R.string.cart_expired_msg;
                // The button handler clears mAlertDialog after dismissing it, so a later result
                // finds no stale dialog to dismiss.
                mAlertDialog = ConfirmationDialogs.newAlertBuilder(this, R.string.session_expired, messageResId,
                        (dialog, which) -> {
                            dialog.dismiss();
                            mAlertDialog = null;
                        }).create();
                mAlertDialog.show();
            }
        }
    }

    @Override
    public void postActivityFinish()
    {
        // make sure we don't time the cart user out if we're going to the previous ticketing flow activity
        mGoingToPreviousActivity = true;
    }

    @Override
    public void startActivitySlideFromRight(Intent intent)
    {
        mGoingToNewActivity = true;
        // Request code 1 makes the child's result arrive in onActivityResult above. The flag is
        // set before the start, so the onStop that follows sees it.
        ActivityCompat.startActivityForResult(this, intent, 1, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle());
    }

    @Override
    public void startActivity(Intent intent)
    {
        mGoingToNewActivity = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        mGoingToNewActivity = true;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Screens started through the activity-result registry (the payment helper's card screen)
     * come here; they are forward navigation within the flow too.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        mGoingToNewActivity = true;
        super.startActivityForResult(intent, requestCode, options);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // reset navigation flags when coming back to this activity
        mGoingToNewActivity = false;
        mGoingToPreviousActivity = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // onStop nulled the timer, so returning builds a new one from the time left before the
        // fixed deadline. A deadline of zero never starts one here.
        if (mCountDownTimerUtil == null && mHoldTimeMillis > 0)
        {
            handleCountdownTimer();
        }

        // start the inactivity helper once the activity has started
        if (mCartInactivityHelper != null)
        {
            mCartInactivityHelper.onStart();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log2.logDebug(getClass().getSimpleName(), "hitting on stop in ticketing activity: " + getClass().getName());

        if (mCountDownTimerUtil != null)
        {
            // Cancelling stops further ticks and onFinish while the screen is hidden.
            mCountDownTimerUtil.cancel();
            mCountDownTimerUtil = null;
        }

        // only time the user out when not navigating within the ticketing flow
        if (mCartInactivityHelper == null || mGoingToNewActivity || mGoingToPreviousActivity)
        {
            // The reason string only feeds the debug log; its branches follow the same order as
            // the condition above.
            String reason = "";

            if (mCartInactivityHelper == null)
            {
                reason = "cartinactivtyhelper is null";
            }
            else if (mGoingToNewActivity)
            {
                reason = "user is going to new activity";

            }
            else
            {
                reason = "user is going to previous activity";
            }

            Log2.logDebug(getClass().getSimpleName(), "hit on stop, but user not inactive because: " + reason);

        }
        else
        {
            Log2.logDebug(getClass().getSimpleName(), "user is being inactive, time them out");
            // Reached only when a helper exists and neither navigation flag is set, which means
            // the user left the flow rather than moving within it.
            mCartInactivityHelper.onStop();
        }
    }

    protected void showGenericApiErrorToast()
    {
        ToastUtils.show(AbsTicketingActivity.this, R.string.unfortunately_an_error_has_occurred);
    }

}
