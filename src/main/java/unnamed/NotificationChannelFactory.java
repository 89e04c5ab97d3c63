package unnamed;

import android.app.NotificationChannel;

/**
 * Makes a notification channel whose id is its name.
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String name, String description, int importance) {
        NotificationChannel channel = new NotificationChannel(name, name, importance);
        channel.setDescription(description);
        return channel;
    }
}
