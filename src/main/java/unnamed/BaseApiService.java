/*
 * Builds a service object once, at construction, by calling the abstract createService with the
 * given Retrofit, and exposes it through a final field and getter.
 */
package unnamed;

import retrofit2.Retrofit;

public abstract class BaseApiService {

    public final Object service;

    public BaseApiService(Retrofit retrofit) {
        service = createService(retrofit);
    }

    public abstract Object createService(Retrofit retrofit);

    public final Object getService() {
        return service;
    }
}
