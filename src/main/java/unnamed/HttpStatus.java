package unnamed;

import retrofit2.HttpException;

/**
 * The error that tells a login that the account's email is not verified yet, and the HTTP status
 * that the web API answers for it.
 */
public class HttpStatus extends RuntimeException {

    public static final int UNVERIFIED_EMAIL = 412;

    public HttpStatus(Throwable cause) {
        super(cause);
    }

    /**
     * @return the error as an HttpStatus when it is (or wraps) an unverified-email answer, else null
     */
    public static HttpStatus match(Throwable throwable) {
        if (throwable instanceof HttpStatus) {
            return (HttpStatus) throwable;
        }
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == UNVERIFIED_EMAIL) {
            return new HttpStatus(throwable);
        }
        return null;
    }
}
