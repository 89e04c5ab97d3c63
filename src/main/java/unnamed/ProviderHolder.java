/*
 * Keeps one shared Provider slot in INSTANCE; getProvider returns whatever the AtomicReference
 * holds, or the shared DefaultProvider while it is empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ProviderHolder {

    public static final ProviderHolder INSTANCE;
    public static final DefaultProvider FALLBACK;
    public final AtomicReference<Provider> provider;

    static {
        INSTANCE = new ProviderHolder();
        FALLBACK = new DefaultProvider();
    }

    public ProviderHolder() {
        provider = new AtomicReference<>();
    }

    public static ProviderHolder getInstance() {
        return INSTANCE;
    }

    public Provider getProvider() {
        Provider provider = this.provider.get();
        // An empty reference, as the constructor leaves it, yields FALLBACK, so getProvider never
        // returns null.
        return provider != null ? provider : FALLBACK;
    }

    public static class DefaultProvider implements Provider {
        public DefaultProvider() {
        }

        /**
         * Ignores all four arguments and returns the same DefaultHandle.INSTANCE on every call.
         */
        @Override
        public Provider.Handle createHandle(KeysetInfo metadata, KeyContext keyTemplate, String keyId, String baseBucketName) {
            return DefaultHandle.INSTANCE;
        }
    }
}
