/*
 * Supplies SecureRandom instances. Providers are tried in order, SHA1PRNG from the primary
 * provider, then from the secondary provider, then the platform default. Each generator is forced
 * to seed itself before use. One generator per thread is cached in a ThreadLocal, which
 * generateRandomBytes draws from.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;

public abstract class SecureRandomUtil {

    public static final ThreadLocal SECURE_RANDOM_THREAD_LOCAL;

    static {
        // initialValue runs the first time each thread calls get, so each thread builds and seeds
        // its own generator once.
        SECURE_RANDOM_THREAD_LOCAL = new ThreadLocal() {

            public Object initialValue() {
                return SecureRandomUtil.getSecureRandom();
            }
        };
    }

    public static SecureRandom getSecureRandom() {
        SecureRandom random = SecureRandomUtil.createSeededSecureRandom();
        return random;
    }

    // Tries SHA1PRNG from the preferred providers, then falls back to the default SecureRandom.
    public static SecureRandom createSecureRandom() {
        Provider provider = SecurityProviders.getPrimaryProvider();
        if (provider != null) {
            try {
                return SecureRandom.getInstance("SHA1PRNG", provider);
            } catch (GeneralSecurityException e) {
                // try the next provider
            }
        }
        provider = SecurityProviders.getSecondaryProvider();
        if (provider != null) {
            try {
                return SecureRandom.getInstance("SHA1PRNG", provider);
            } catch (GeneralSecurityException e) {
                // fall back to the default
            }
        }
        return new SecureRandom();
    }

    public static SecureRandom createSeededSecureRandom() {
        SecureRandom random = SecureRandomUtil.createSecureRandom();
        // forces the generator to seed itself
        random.nextLong();
        return random;
    }

    /**
     * n = 0 yields an empty array; a negative n throws NegativeArraySizeException.
     */
    public static byte[] generateRandomBytes(int n)
    {
        byte[] bytes = new byte[n];
        ((SecureRandom)SecureRandomUtil.SECURE_RANDOM_THREAD_LOCAL.get()).nextBytes(bytes);
        return bytes;
    }
}
