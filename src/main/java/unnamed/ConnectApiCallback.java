/*
 * Turns the result of the Last.fm user lookup into a call on the connect Function2. Success
 * ignores the response and passes true with the Last.fm account from AppPreferences; any error
 * passes false and null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import com.elvavik.library.core.preference.AppPreferences;

import retrofit2.Call;
import retrofit2.Response;

public final class ConnectApiCallback extends ApiCallback {
    public final Function2 callback;

    public ConnectApiCallback(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Call call, ApiError response) {
         this.callback.invoke(false, null);
    }

    @Override
    public void onSuccess(Call call, Response response) {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getLastFmAccount());
    }
}
