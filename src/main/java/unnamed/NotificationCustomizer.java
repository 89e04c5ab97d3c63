/*
 * Posts one notification per payload on the fixed "local_alerts" channel. showNotification checks
 * that notifications are enabled, registers the channel on Android O and later, and builds a
 * launch intent carrying the payload. It then derives an id from the sent time, lets the subclass
 * adjust the builder through customize, and posts. It returns true only when notify does not
 * throw.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elvavik.R;
import com.elvavik.library.core.model.NotificationPayload;

/**
 * Posts a notification for a payload: its title and text, silent when the payload says so,
 * opening the app with the payload when tapped. Subclasses add their touches in customize.
 */
public abstract class NotificationCustomizer {
    public static final String CHANNEL_ID = "local_alerts";

    /**
     * Only the application context is kept, so an Activity passed in is not held for the life of
     * this object.
     */
    private final Context appContext;

    public NotificationCustomizer(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public abstract void customize(NotificationCompat.Builder builder, NotificationPayload payload);

    /**
     * Returns false when the user has switched the app's notifications off.
     */
    public boolean showNotification(NotificationPayload payload) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(appContext);
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        // Creating a channel whose id already exists only updates its name, so this runs on every
        // call without resetting the user's channel settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager system = appContext.getSystemService(NotificationManager.class);
            system.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.notification_channel_local_alerts), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // bare Intent still carries the payload extra.
        Intent open = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.putExtra("notification_payload", payload);
        // Folds the 64-bit sent time into 32 bits by XOR of its halves, e.g. 0x1_0000_0005 gives 1
        // ^ 5 = 4. An equal sent time gives an equal id, so the later notification and its
        // PendingIntent extras replace the earlier ones.
        int id = (int) (payload.getSentTime() ^ (payload.getSentTime() >>> 32));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getContent())
                .setSilent(payload.isSilent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(appContext, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Runs after the base fields are set, so a subclass can override any of them before build.
        customize(builder, payload);
        try {
            manager.notify(id, builder.build());
        } catch (SecurityException denied) {
            // A denied posting permission is reported like disabled notifications.
            return false;
        }
        return true;
    }
}
