package common;

/**
 * The outcome of getting auth data: valid data, data that may be missing, nothing, or the error
 * that stopped it.
 */
public final class AuthResult<T> {
    private final T data;
    private final Exception error;

    private AuthResult(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public static <T> AuthResult<T> valid(T data) {
        return new AuthResult<>(data, null);
    }

    /**
     * A null value gives an empty result.
     */
    public static <T> AuthResult<T> of(T data) {
        return new AuthResult<>(data, null);
    }

    public static <T> AuthResult<T> empty() {
        return new AuthResult<>(null, null);
    }

    public static <T> AuthResult<T> error(Exception error) {
        return new AuthResult<>(null, error);
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }

    public boolean hasData() {
        return data != null;
    }
}
