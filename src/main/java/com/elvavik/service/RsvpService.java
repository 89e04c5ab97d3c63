/*
 * Applies an RSVP chosen from a notification. createIntent packs the payload, status and
 * notification id under extras that onHandleIntent reads back with the same keys. A valid request
 * is tracked as a notification click and sent to the API, and its notification is cancelled at
 * once. The local database changes only when the API call succeeds.
 */
package com.elvavik.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.IntentCompat;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.NotificationPayload;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BaseIntentService;
import unnamed.BitApiClient;
import unnamed.Log2;

public class RsvpService extends BaseIntentService
{
    public RsvpService()
    {
        super("com.elvavik.thread.rsvp");
    }

    public static Intent createIntent(Context context, NotificationPayload payload, int notificationId, int rsvpStatus)
    {
        Intent intent = new Intent(context, RsvpService.class);
        intent.putExtra("notification_payload", payload);
        intent.putExtra("rsvp_status", rsvpStatus);
        intent.putExtra("notification_id", notificationId);
        return intent;
    }

    @Override
    public void onHandleIntent(final Intent intent)
    {
        try {
            final NotificationPayload payload = IntentCompat.getParcelableExtra(intent, "notification_payload", NotificationPayload.class);
            // Only the status is checked against -1. A missing notification id stays -1 and is
            // still passed to cancel.
            final int rsvpStatus = intent.getIntExtra("rsvp_status", -1);
            final int notificationId = intent.getIntExtra("notification_id", -1);

            if (payload != null && payload.getEventStub() != null && rsvpStatus != -1) {

                AnalyticsTracker.trackNotificationClick(this, payload);

                final int eventId = payload.getEventStub().getId();

                BitApiClient.fromContext(this).updateRsvp(eventId, rsvpStatus, null, new ApiCallback() {
                    @Override
                    public void onSuccess(Call call, Response response)
                    {
                        // The database write runs only in this success callback, using the event
                        // id and status captured before the call.
                        DatabaseHelper.getInstance(RsvpService.this).updateRsvpStatus(eventId, rsvpStatus);
                    }

                    @Override
                    public void onError(Call call, ApiError error)
                    {
                        // Do nothing (notification is cancelled, status in database unchanged.)
                    }
                });

                // Cancelling does not wait for the API result, so the notification is removed even
                // if the update later fails.
                NotificationManagerCompat.from(RsvpService.this).cancel(notificationId);

            } else {
                // This is thrown only to reach the catch below, which logs it; nothing leaves the
                // method.
                throw new IllegalArgumentException("Missing notification payload or event id");
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

}
