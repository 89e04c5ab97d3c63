package unnamed;

/**
 * HTTP statuses of the web API that the app tells apart.
 */
public final class ApiErrorCode {

    /** A login names an account that no user has. */
    public static final int USER_NOT_FOUND = 404;

    private ApiErrorCode() {
    }
}
