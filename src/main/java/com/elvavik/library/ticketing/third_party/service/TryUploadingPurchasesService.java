/*
 * Finds purchases that the local database still holds as unsaved and uploads them one at a time,
 * deleting each from the database once the server accepts it. start enqueues the job only for a
 * logged-in user. onHandleIntent loads the list into mPurchases and sends the first entry. Each
 * callback from savePurchase calls next, which advances mCurrentIndex and sends the following
 * entry, so the uploads run in strict sequence through these shared fields. A failed upload is
 * logged and skipped, and that purchase stays in the database.
 */
package com.elvavik.library.ticketing.third_party.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.MakePurchaseResponse;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.net.ApiError;
import com.elvavik.library.core.net.ApiHelper;
import com.elvavik.library.core.net.ResponseCallback;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.service.BitJobIntentService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

public class TryUploadingPurchasesService extends BitJobIntentService {
    private static final String TAG = "TryUploadingPurchasesService";
    /**
     * Filled by onHandleIntent and read by next, with mCurrentIndex pointing at the entry being
     * uploaded.
     */
    private List<Purchase> mPurchases;
    private int            mCurrentIndex = 0;
    private ApiHelper      mApiHelper;

    public TryUploadingPurchasesService() {
        super(TAG);
    }

    public static void start(Context context) {
        // Without a login no work is enqueued, so unsaved purchases wait for a later call to
        // start.
        boolean loggedIn = Credentials.getInstance().isLoggedIn();
        if (loggedIn) {
            JobIntentService.enqueueWork(context,
                    TryUploadingPurchasesService.class, jobs.JobIds.TRY_UPLOADING_PURCHASES,
                    new Intent(context, TryUploadingPurchasesService.class));
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mPurchases = DatabaseHelper.getInstance(this)
                .getUnsavedPurchases();
        // On an empty list mApiHelper stays unset and no request is made.
        if (!mPurchases.isEmpty()) {
            mApiHelper = ApiHelper.getInstance(this);
            savePurchase(mPurchases.get(0));
        }
    }

    private void next() {
        // Pre-increment walks the list: with three purchases the index goes 0, 1, 2, and after the
        // third callback it reaches 3 and the chain stops.
        if (++mCurrentIndex < mPurchases.size()) {
            savePurchase(mPurchases.get(mCurrentIndex));
        }
    }


    private void savePurchase(final Purchase purchase) {
        // A null entry is skipped by moving straight on, so later purchases are still sent.
        if (purchase != null) {
            PurchaseRecord purchaseRecord = PurchaseRecord.fromPurchase(purchase);
            mApiHelper.saveRecord(purchaseRecord, new ResponseCallback<MakePurchaseResponse>() {
                @Override
                public void onError(Call<MakePurchaseResponse> call, ApiError error) {
                    Logger.error(TAG, "Failed to save the purchase with id", purchase.getId());
                    next();
                }

                @Override
                public void onSuccess(Call<MakePurchaseResponse> call, Response<MakePurchaseResponse> response) {
                    Logger.info(TAG, "Successfully saved the purchase with id", purchase.getId());
                    // Deleting only after success means a purchase whose upload failed is left in
                    // the database and is picked up on the next run.
                    DatabaseHelper.getInstance(getContext())
                            .deletePurchase(purchase.getId());
                    next();
                }
            });
        } else {
            next();
        }

    }
}
