/*
 * Stand-in for Twitter Kit's TwitterApiClient (Twitter Kit is not served): builds the app's
 * Retrofit services for the API, sending the session's token with each request.
 */
package com.twitter.sdk.android.core;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + session.getToken()).build()))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.x.com/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    protected <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
