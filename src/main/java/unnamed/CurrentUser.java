package unnamed;

/**
 * The signed-in user as the screens see it.
 */
public interface CurrentUser {
    int getUserId();
}
