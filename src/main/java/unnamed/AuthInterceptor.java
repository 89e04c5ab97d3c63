/*
 * Adds a bearer access token to each outgoing request. On a 401 response whose JSON body names an
 * invalid_token or force_logout error, it clears the stored session and triggers logout.
 * prepareRequest builds the request headers, while intercept runs the chain through the base class
 * and then inspects the response it gets back.
 */
package unnamed;

import com.google.gson.JsonParseException;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AuthInterceptor extends BaseInterceptor {
    public final AuthSession authSession;
    public final Gson gson;
    public final LogoutHandler logoutHandler;

    public AuthInterceptor(AuthSession authSession, LogoutHandler logoutHandler, String str, Gson gson) {
        super(str);
        this.authSession = authSession;
        this.logoutHandler = logoutHandler;
        this.gson = gson;
    }

    @Override
    public final Request.Builder prepareRequest(Interceptor.Chain chain) {
        // Called before getAccessToken so that the token is loaded before it is read into the
        // header.
        this.authSession.ensureTokenLoaded();
        Headers headers = baseHeaders().add("authorization", "Bearer " + this.authSession.getAccessToken()).build();
        Request.Builder prepareRequest = super.prepareRequest(chain);
        // Request.Builder.headers replaces every header on the builder, so any header set by
        // super.prepareRequest is dropped in favour of baseHeaders plus authorization.
        prepareRequest.headers(headers);
        return prepareRequest;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response intercept = super.intercept(chain);
        if (intercept != null) {
            ResponseBody body = intercept.body();
            if (body != null && intercept.code() == 401) {
                ResponseBody errorBody = body;
                ApiError error = null;
                // A body that is not valid JSON leaves error null, so the response is returned
                // untouched.
                try {
                    error = this.gson.fromJson(errorBody.charStream(), ApiError.class);
                } catch (JsonParseException unused) {
                }
                // The error text is lowercased before the comparison, so INVALID_TOKEN matches as
                // well.
                if (error != null && !TextUtils.isEmpty(error.getError()) && TextUtils.equals(error.getError().toLowerCase(), "invalid_token")) {
                    // Only sessions in these states are cleared on an invalid token
                    int state = this.authSession.getSessionState();
                    if (state == AuthSession.State.LOGGED_IN || state == AuthSession.State.GUEST) {
                        this.authSession.clearSession();
                        this.logoutHandler.logout();
                    }
                } else if (error != null && !TextUtils.isEmpty(error.getError()) && TextUtils.equals(error.getError().toLowerCase(), "force_logout")) {
                    // force_logout clears the session whatever its current state.
                    this.authSession.clearSession();
                    this.logoutHandler.logout();
                }
            }
        }
        return intercept;
    }
}
