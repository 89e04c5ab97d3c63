package unnamed;

/**
 * Hears how a friends request ended: exactly one of the two is called.
 */
public interface FriendsCallback<T> {
    void onError(Throwable e);

    void onSuccess(T result);
}
