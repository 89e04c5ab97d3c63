package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.net.BitAuthProviderV3;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import common.AuthResult;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one HTTP client and Retrofit that the app's API calls share. Each request carries the
 * current access token, which the auth provider gets or refreshes first; a 401 answer expires
 * that token, gets a new one and sends the request once more.
 */
public final class SharedNetwork {
    public static final String BASE_URL = "https://fanapi.elvavik.com/v3.0/";

    private final CredentialStore credentialStore;
    private final BitAuthProviderV3 authProvider;
    private final Retrofit retrofit;
    private final BitApi bitApi;

    public SharedNetwork(CredentialStore credentialStore, BitAuthProviderV3 authProvider, Gson gson) {
        this.credentialStore = credentialStore;
        this.authProvider = authProvider;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = accessHeader(authProvider.refreshAuth());
                    return chain.proceed(token != null && request.header("Authorization") == null
                            ? request.newBuilder().header("Authorization", token).build()
                            : request);
                })
                .authenticator((route, response) -> {
                    String sent = response.request().header("Authorization");
                    // Only one retry: a request that already carried a refreshed token gives up.
                    if (sent == null || response.priorResponse() != null) {
                        return null;
                    }
                    String token = accessHeader(authProvider.refreshWithToken(sent, true));
                    return token == null || token.equals(sent) ? null
                            : response.request().newBuilder().header("Authorization", token).build();
                })
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                // Callbacks of enqueued calls run on the main thread, as Retrofit's Android platform
                // runs them (its platform check doesn't see Android under the test runner).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        bitApi = retrofit.create(BitApi.class);
    }

    private static String accessHeader(AuthResult<BitAuthData> result) {
        BitAuthData data = result != null ? result.getData() : null;
        return data != null ? data.getFormattedAccessToken() : null;
    }

    public BitAuthProviderV3 getAuthProvider() {
        return authProvider;
    }

    public BitApi getBitApi() {
        return bitApi;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
