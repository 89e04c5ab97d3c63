/*
 * Finishes an activity with result code 987 once the activity has stayed stopped for one minute.
 * onStop schedules the expiry on a dedicated background HandlerThread, and onStart cancels it.
 * Coming back to the activity within the timeout therefore keeps it open.
 */
package com.elvavik.library.ticketing.third_party.util;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import unnamed.Log2;

public class TicketingCartInactivityHelper {
    /**
     * 1000 ms times 60, so 60000 ms.
     */
    private static final long     INACTIVITY_TIMEOUT   = 1000 * 60;
    /**
     * A single Runnable instance lets removeCallbacks in onStart match and cancel exactly what
     * onStop posted.
     */
    private final        Runnable mExpireCartRunnable  = this::expireCart;
    private              Activity mActivity;
    private              Handler  mHandler;

    public TicketingCartInactivityHelper(Activity activity) {
        mActivity = activity;
        HandlerThread handlerThread = new HandlerThread("inactivity_counter");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    private void expireCart() {
        Log2.logDebug("ending session");
        // The result is set before finish so that the caller receives this code.
        mActivity.setResult(987);
        mActivity.finish();
    }

    public void onStart() {
        Log2.logDebug("activity resumed, stopping the countdown on ending session");
        mHandler.removeCallbacks(mExpireCartRunnable);
    }

    public void onStop() {
        Log2.logDebug("cart inactivity onstop called, scheduling expiration in " + INACTIVITY_TIMEOUT);
        mHandler.postDelayed(mExpireCartRunnable, INACTIVITY_TIMEOUT);
    }
}
