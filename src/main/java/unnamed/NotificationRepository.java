package unnamed;

import com.elvavik.library.core.preference.AppPreferences;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;

/**
 * Holds the unread notification count that the bottom bar's badge shows. The count is kept in
 * AppPreferences too, so the badge starts from it on the next launch.
 */
public final class NotificationRepository {
    private static final NotificationRepository INSTANCE = new NotificationRepository();

    private final BehaviorRelay<Integer> unreadCount = BehaviorRelay.create();

    private NotificationRepository() {
    }

    public static NotificationRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Emits each count set from now on, starting with the last one set in this run, if any.
     */
    public Observable<Integer> observeUnreadCount() {
        return unreadCount.hide();
    }

    public void setUnreadCount(int count) {
        AppPreferences.peekInstance().setUnreadNotifications(count);
        unreadCount.accept(count);
    }
}
