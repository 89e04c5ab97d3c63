/*
 * Supplies the EventsApiService by calling ApiModule's provideApi with the Retrofit instance and
 * current user, passing the result through Preconditions4.checkNotNull.
 */
package unnamed;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides the API service built from Retrofit.
 */

public abstract class ApiServiceProvider implements Provider {
    public static EventsApiService createApi(Retrofit retrofit, CurrentUser currentUser) {
        return (EventsApiService) Preconditions4.checkNotNull(ApiModule.Companion.provideApi(retrofit, currentUser));
    }
}
