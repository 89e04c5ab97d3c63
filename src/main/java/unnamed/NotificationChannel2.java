package unnamed;

/**
 * Where a notification reaches the user.
 */
public enum NotificationChannel2 {
    MOBILE,
    EMAIL
}
