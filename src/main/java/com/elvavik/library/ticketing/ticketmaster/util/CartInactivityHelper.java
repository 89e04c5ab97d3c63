/*
 * Deletes the remote cart and closes the host activity after it has stayed stopped for 30 seconds.
 * The host forwards its onStop, which schedules the expiry, and its onStart, which cancels it. If
 * cartCanExpire was false at construction, both calls do nothing. The timer runs on its own
 * HandlerThread, created in the constructor, so expireCart runs on that thread and not the main
 * thread. On expiry the cart is deleted, the result is set to 987 and the activity finishes.
 */
package com.elvavik.library.ticketing.ticketmaster.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;

import unnamed.Log2;

public class CartInactivityHelper {

    private BaseActivity mActivity;
    private TicketmasterIds mTicketmasterEventId;
    private String mTicketmasterCartId;
    private TmVendorInformation mVendorInformation;
    private Handler mHandler;
    /**
     * A single Runnable instance is kept so that removeCallbacks in onStart matches exactly what
     * onStop posted.
     */
    private Runnable mExpireCartRunnable = this::expireCart;
    private boolean mCartCanExpire;
    private TicketmasterTicketingApi mTicketingApi;

    private void expireCart() {
        Log2.logDebug("ending session");
        deleteCart();
        // Result code 987 tells the caller that the activity closed because the cart expired.
        mActivity.setResult(987);
        mActivity.finish();
    }

    /**
     * Deletion is fire-and-forget: success and error are only logged, and nothing waits for the
     * request before the activity finishes.
     */
    public void deleteCart() {
        Log2.logDebug("delete cart called");
        mTicketingApi
                .createPurchaseFlow(mVendorInformation)
                .deleteCart(mTicketmasterEventId, mTicketmasterCartId)
                .subscribe(
                        object -> {
                            Log2.logDebug("cart deleted successfully");
                        },
                        throwable -> {
                            Log2.logDebug("on error when deleting cart");
                        }
                );
    }

    public void onStart() {
        if(mCartCanExpire) {
            Log2.logDebug("activity resumed, stopping the countdown on ending session");
            // This removes every pending post of the runnable, including duplicates left by
            // repeated onStop calls.
            mHandler.removeCallbacks(mExpireCartRunnable);
        }
    }

    public void onStop() {
        if(mCartCanExpire) {
            Log2.logDebug("cart inactivity onstop called, scheduling expiration in 30000");
            mHandler.postDelayed(mExpireCartRunnable, 30000L);
        }
    }

    public CartInactivityHelper(BaseActivity activity, TicketmasterTicketingApi ticketingApi, TicketmasterIds ticketmasterEventId, TmVendorInformation vendorInformation, String ticketmasterCartId, boolean cartCanExpire) {
        mActivity = activity;
        mTicketmasterEventId = ticketmasterEventId;
        mTicketmasterCartId = ticketmasterCartId;
        mVendorInformation = vendorInformation;
        // The looper thread exists only to time the delayed expiry.
        HandlerThread thread = new HandlerThread("inactivity_counter");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mCartCanExpire = cartCanExpire;
        mTicketingApi = ticketingApi;
    }


}
