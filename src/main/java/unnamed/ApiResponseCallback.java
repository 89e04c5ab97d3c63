/*
 * Adapts a Retrofit callback to an ApiCallback: transport failures pass straight to onFailure, and
 * every HTTP response, successful or not, ends in onResponse when a callback is set. On success
 * with handleResponseBody set and a non-null body, the body is first offered to a
 * ResponseBodyCallback and then told to handle itself with the stored Context and Bundle. On an
 * error status the path, code and message go to Log2.logDebug, and a 401 from one fixed host also
 * calls Credentials.notifyUnauthorized.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.preference.Credentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiResponseCallback implements Callback {
    public static final String TAG = "eg0";
    public ApiCallback callback;
    public Context context;
    public Bundle bundle;
    /**
     * When false, successful bodies skip both onResponseBody and handleResponse, and only
     * onResponse is called.
     */
    public boolean handleResponseBody;

    public ApiResponseCallback(Context context, Bundle bundle, ApiCallback apiCallback) {
        this(context, bundle, true, apiCallback);
    }

    public ApiResponseCallback(Context context, Bundle bundle, boolean handleResponseBody, ApiCallback apiCallback) {
        this.callback = apiCallback;
        this.context = context;
        this.handleResponseBody = handleResponseBody;
        this.bundle = bundle;
    }

    public ApiResponseCallback(Context context, ApiCallback apiCallback) {
        // Uses Bundle.EMPTY and turns body handling on through the three-argument constructor.
        this(context, Bundle.EMPTY, apiCallback);
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onFailure(call, th);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiCallback resultCallback;
        if (response.isSuccessful()) {
            // The body is cast to ApiResponse2, so a successful body of another type throws
            // ClassCastException here.
            if (this.handleResponseBody && response.body() != null) {
                ApiCallback apiCallback = this.callback;
                // onResponseBody runs before handleResponse, so the callback sees the body before
                // it handles itself.
                if (apiCallback instanceof ResponseBodyCallback) {
                    ((ResponseBodyCallback) apiCallback).onResponseBody(response.body());
                }
                ((ApiResponse2) response.body()).handleResponse(this.context, this.bundle);
            }
            resultCallback = this.callback;
            if (resultCallback == null) {
                return;
            }
        } else {
            int code = response.code();
            String message = response.message();
            String encodedPath = call.request().url().encodedPath();
            boolean isApiHost = call.request().url().host().equals("fanapi.service.example");
            // A 401 from any other host is only logged, not passed to Credentials.
            if (code == 401 && isApiHost) {
                Credentials.notifyUnauthorized(encodedPath);
                Log2.logDebug(TAG, "logging out because of statusCode", code);
            }
            Log2.logDebug(TAG, "url:", encodedPath, "status code:", code, "message:", message);
            resultCallback = this.callback;
            if (resultCallback == null) {
                return;
            }
        }
        // Both branches end here, so the callback sees error statuses as responses, not as
        // failures.
        resultCallback.onResponse(call, response);
    }
}
