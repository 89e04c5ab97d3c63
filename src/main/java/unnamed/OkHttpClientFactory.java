/*
 * Supplies an OkHttpClient through the NodProvider interface: each get() calls the static
 * OkHttpModule.provideOkHttpClient() and fails if that returns null.
 */
package unnamed;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements NodProvider {
    public final OkHttpModule module;

    public OkHttpClientFactory(OkHttpModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        OkHttpClient provided = OkHttpModule.provideOkHttpClient();
        // Raises an error with this message instead of ever handing a null client to the caller.
        return (OkHttpClient) Preconditions4.checkNotNullFromProvides(provided, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NodProvider create(OkHttpModule module) {
        return new OkHttpClientFactory(module);
    }
}
