package unnamed;

import retrofit2.Retrofit;

/**
 * Holds the Retrofit service that a repository makes, once, from the Retrofit it is given.
 */
public abstract class RetrofitServiceHolder {
    public final Object service;

    public RetrofitServiceHolder(Retrofit retrofit) {
        this.service = createService(retrofit);
    }

    public abstract Object createService(Retrofit retrofit);
}
