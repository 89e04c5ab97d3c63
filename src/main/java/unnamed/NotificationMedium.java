package unnamed;

/**
 * Where a notification reaches the user.
 */
public enum NotificationMedium {
    MOBILE,
    EMAIL
}
