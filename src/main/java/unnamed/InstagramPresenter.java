/*
 * Runs Instagram's token sign-in inside a WebView. start loads the authorize page, and the
 * WebViewClient catches the navigation to the app's redirect scheme and sends it to onRedirect.
 * onRedirect takes the access token out of the URL fragment and stores it. It then reads the
 * signed-in user with that token, keeping the token only if that read succeeds. The listener is
 * called exactly once for each redirect, with either the user or a failure.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.music_scan.providers.instagram.IgUser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Instagram's sign-in in a web view (the token flow): opens Instagram's authorize page for the
 * app's client id, catches the redirect that carries the access token, keeps the token in the
 * Instagram account store, reads the signed-in user and hands it to the listener.
 */
public class InstagramPresenter {

    /**
     * The same value is used in two places: as redirect_uri in the authorize URL and as the prefix
     * checked in shouldOverrideUrlLoading. The two must stay identical.
     */
    public static final String REDIRECT_URI = "bitinstagram://auth";

    public interface ResultListener {
        void onResult(boolean success, Object result);
    }

    private final BaseActivity activity;

    public InstagramPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void start(String clientId, WebView webView, ResultListener listener) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load Instagram's own pages, such as the login
                // form, in the normal way.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                onRedirect(Uri.parse(url.replace('#', '?')), listener);
                return true;
            }
        });
        webView.loadUrl("https://api.instagram.com/oauth/authorize/?client_id=" + clientId
                + "&redirect_uri=" + REDIRECT_URI + "&response_type=token");
    }

    public final void onRedirect(Uri uri, ResultListener listener) {
        String token = uri.getQueryParameter("access_token");
        // A redirect with no token, such as one where the user denied access, fails at once and
        // leaves the account store untouched.
        if (token == null) {
            listener.onResult(false, null);
            return;
        }
        MusicAccountStore store = AppPreferences.peekInstance().getNotificationStore().instagram();
        // The token is saved before the user fetch. Both failure paths below clear it again, so it
        // is kept only when a user comes back.
        store.setToken(token);
        new InstagramClient().fetchSelf(token, new ApiCallback<DataHolder<IgUser>>() {
            @Override
            public void onSuccess(Call<DataHolder<IgUser>> call, Response<DataHolder<IgUser>> response) {
                // A response with a null body or null data counts as a failure, just like an API
                // error does.
                IgUser user = response.body() != null ? response.body().getData() : null;
                if (user == null) {
                    store.clear();
                }
                listener.onResult(user != null, user);
            }

            @Override
            public void onError(Call<DataHolder<IgUser>> call, ApiError error) {
                store.clear();
                listener.onResult(false, null);
            }
        });
    }
}
