/*
 * Builds a Retrofit client for the Instagram API with Gson conversion, over an OkHttp client that
 * carries CertificatePinningInterceptor. Two methods start asynchronous calls whose results go to
 * the given ApiCallback. Each call logs its request URL before it is enqueued.
 */
package unnamed;

import com.elvavik.library.music_scan.Interface.InstagramApi;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstagramClient {

	public InstagramApi api;

	public InstagramClient() {
		api = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.client(createHttpClient())
				.baseUrl("https://api.instagram.com")
				.build()
				.create(InstagramApi.class);
	}

	/**
	 * Called from the constructor, so each InstagramClient gets its own OkHttpClient and
	 * interceptor.
	 */
	public final OkHttpClient createHttpClient() {
		return new OkHttpClient.Builder()
				.addInterceptor(new CertificatePinningInterceptor())
				.build();
	}

	public void fetchSelf(String token, ApiCallback callback) {
		final Call call = api.getSelf(token);
		// call.request() builds the request without sending it, so the URL can be logged before
		// enqueue.
		Log2.logTrace(getClass().getSimpleName(), "Instagram getSelf url", call.request().url());
		// enqueue sends the request off the caller's thread and reports the result to callback; a
		// Retrofit Call can be enqueued only once.
		call.enqueue(callback);
	}

	public void fetchFollows(String instagramId, ApiCallback callback) {
		final Call call = api.getFollows(instagramId);
		Log2.logTrace(getClass().getSimpleName(), "Instagram getFollows url", call.request().url());
		call.enqueue(callback);
	}

}
