/*
 * Shows a push payload on a channel chosen from its content. A payload with an artist stub goes to
 * ARTIST_ALERTS, one with a promotion URL to PROMOTION_ALERTS, and any other to EVENT_ALERTS. The
 * notification opens the launch activity with the payload attached and shows the full message when
 * expanded.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elvavik.R;
import com.elvavik.library.core.model.NotificationPayload;

/**
 * Shows a push payload as a notification on its channel; tapping it opens the app with the
 * payload. Silent payloads show nothing.
 */
public class NotificationHandler {

    private final Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    public void handle(NotificationPayload payload) {
        if (payload.isSilent()) {
            return;
        }
        // The artist check comes first, so a payload with both an artist stub and a promotion URL
        // goes to ARTIST_ALERTS.
        NotificationChannelType type = payload.getArtistStub() != null ? NotificationChannelType.ARTIST_ALERTS
                : payload.getPromotionUrl() != null ? NotificationChannelType.PROMOTION_ALERTS
                : NotificationChannelType.EVENT_ALERTS;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("com.elvavik.NOTIFICATION_PAYLOAD", payload);
        // Uses messageId unless it is 0, then sentTime; the cast keeps the low 32 bits, e.g.
        // 0x1_0000_0005 becomes 5. Two payloads with the same id replace one another's
        // notification and PendingIntent extras.
        int id = (int) (payload.getMessageId() != 0 ? payload.getMessageId() : payload.getSentTime());
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, type.getId())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(payload.buildTitle())
                .setContentText(payload.buildMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.buildMessage()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        try {
            // A SecurityException from notify is logged and swallowed, so handle never throws for
            // it.
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            // Notification permission not granted.
            Log2.logThrowable(false, "NotificationHandler", e);
        }
    }

    /** Nothing is held open between payloads. */
    public void shutdown() {
    }
}
