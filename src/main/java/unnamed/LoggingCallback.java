package unnamed;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The callback of a call whose answer nobody waits for: it only logs how the call ended.
 */
public class LoggingCallback extends ApiCallback {
    private final String tag;

    public LoggingCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(Call call, Response response) {
        Log2.logTrace(tag, "call succeeded", call.request().url());
    }

    @Override
    public void onError(Call call, ApiError error) {
        Log2.logWarning(tag, "call failed", call.request().url(), error.code);
    }
}
