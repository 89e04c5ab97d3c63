/*
 * Provider that builds an HttpCacheClient from four injected dependency providers.
 */
package unnamed;

import javax.inject.Provider;

import com.google.gson.Gson;

import okhttp3.Cache;

public final class ServiceProviderFactory implements Provider {
    public final DependencyProvider cacheProvider;

    public final DependencyProvider gsonProvider;

    public final DependencyProvider clientProvider;

    public final DependencyProvider interceptorProvider;

    public ServiceProviderFactory(DependencyProvider cacheProvider, DependencyProvider gsonProvider, DependencyProvider clientProvider, DependencyProvider interceptorProvider) {
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static Provider create(DependencyProvider cacheProvider, DependencyProvider gsonProvider, DependencyProvider clientProvider, DependencyProvider interceptorProvider) {

        return new ServiceProviderFactory(cacheProvider, gsonProvider, clientProvider, interceptorProvider);
    }

    @Override
    public final Object get() {
        // Each call pulls a value from every provider and builds a new client. The values are cast
        // in the constructor's order, so the client provider must yield an AuthInterceptor and the
        // interceptor provider a NetworkInterceptor, or a ClassCastException follows.
        Object object = new HttpCacheClient((Cache) cacheProvider.get(), (Gson) gsonProvider.get(), (AuthInterceptor) clientProvider.get(), (NetworkInterceptor) interceptorProvider.get());

        return object;
    }
}
