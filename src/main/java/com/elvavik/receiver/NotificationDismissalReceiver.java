/*
 * Cancels a posted notification when a broadcast carrying its id arrives, reading the id from the
 * "notification_id" int extra.
 */
package com.elvavik.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", -1);
        // A missing extra falls back to -1, so it is skipped along with zero and negative ids, and
        // such broadcasts do nothing.
        if (notificationId > 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }

}
