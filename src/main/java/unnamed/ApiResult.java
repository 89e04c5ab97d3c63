package unnamed;

/**
 * The outcome of one API call: the value it returned, or the error it failed with.
 */
public final class ApiResult<T> {
    private final T value;
    private final Throwable error;

    private ApiResult(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ApiResult<T> success(T value) {
        return new ApiResult<>(value, null);
    }

    public static <T> ApiResult<T> failure(Throwable error) {
        return new ApiResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getOrDefault(T fallback) {
        return isSuccess() ? value : fallback;
    }
}
