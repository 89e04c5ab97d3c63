package unnamed;

import android.app.NotificationChannel;

/**
 * Makes a notification channel from its id and the text that users see for it (its name, and its
 * description until the caller sets another).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, String text, int importance) {
        NotificationChannel channel = new NotificationChannel(id, text, importance);
        channel.setDescription(text);
        return channel;
    }
}
