/*
 * Wraps a failed network call in one object holding its HTTP status code, error body, body text
 * and cause. The static factories turn a Throwable, a Retrofit Response or an RxJava Result into a
 * constructor call. The constructor only reads a code and a body from an HttpException; for any
 * other Throwable, code stays 0 and both body fields stay null.
 */
package unnamed;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

public class ApiError {
    public int code;
    public ResponseBody errorBody;
    public String errorMessage;
    public Throwable throwable;

    public ApiError(Throwable error) {
        this.throwable = error;
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            this.code = httpException.code();
            Response<?> response = httpException.response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            this.errorBody = errorBody;
            if (errorBody != null) {
                try {
                    // OkHttp's string() reads the body to its end and closes it, so the kept
                    // errorBody is already consumed. If reading fails, errorMessage stays null.
                    this.errorMessage = errorBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ApiError fromThrowable(Throwable error) {
        // Replacing null here means throwable is never null for objects built through this
        // factory.
        if (error == null) {
            error = new NullPointerException("Error was null");
        }
        return new ApiError(error);
    }

    public static ApiError fromResponse(Response response) {
        return new ApiError(new HttpException(response));
    }

    public static ApiError fromResult(Result result) {
        // Checks run in order: transport error, then missing response, then non-2xx status. A
        // successful response yields null, so callers must null-check the result.
        if (result.error() != null) {
            return fromThrowable(result.error());
        }
        if (result.response() == null) {
            return fromThrowable(new NullPointerException("Null response"));
        }
        if (!result.response().isSuccessful()) {
            return fromResponse(result.response());
        }
        return null;
    }

    public Throwable getThrowable() {
        // The fallback is only built for an object made by the public constructor with a null
        // error, or after throwable is cleared. It is then cached, e.g. errorMessage "x" gives
        // "Api Error response -> x".
        if (this.throwable == null) {
            String str = this.errorMessage;
            if (str != null) {
                this.throwable = new Throwable("Api Error response -> " + str);
            } else {
                this.throwable = new Throwable("Unknown error in api response");
            }
        }
        return this.throwable;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getCode() {
        return this.code;
    }
}
