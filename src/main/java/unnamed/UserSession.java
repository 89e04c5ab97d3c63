package unnamed;

import java.util.Collection;

/**
 * The signed-in user's session: sets up the user's data after sign-in and clears it at sign-out.
 */
public interface UserSession {
    void initializeUserData(EventTracker event);

    void clearUserData();

    void onSubscriptionsChanged(Collection<?> event);

    void checkUserIdChanged();
}
