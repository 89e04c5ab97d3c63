/*
 * Builds an EventsApiService from the Retrofit for the given config and the shared AppPreferences,
 * failing with NullPointerException when peekInstance returns null.
 */
package unnamed;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.Objects;

public abstract class StoreFactory {
    public static final EventsApiService create(StoreKind clientConfig) {
        return new EventsApiService(RetrofitProvider.getRetrofit(clientConfig), Objects.requireNonNull(AppPreferences.peekInstance()));
    }
}
