package unnamed;

import retrofit2.HttpException;

/**
 * Tells an account-merge answer of the web API (409: the account is already in use by another
 * user) from other errors.
 */
public final class ErrorMatcher {

    public static final int ACCOUNT_IN_USE = 409;

    private ErrorMatcher() {
    }

    /**
     * @return the HTTP error when it asks for an account merge, else null
     */
    public static HttpException match(Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == ACCOUNT_IN_USE) {
            return (HttpException) throwable;
        }
        return null;
    }
}
