/*
 * Registers Tink key types and primitives once, when the class is initialized. A
 * GeneralSecurityException is rethrown as ExceptionInInitializerError, leaving the class unusable.
 * Under restricted FIPS mode, the extra registrations are skipped.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class TinkRegistrations {
    /**
     * typeUrl returns its argument unchanged, so this is the literal string.
     */
    public static final String HMAC_TYPE_URL = typeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
    public static final ConfigRegistry registry = ConfigRegistry.defaultInstance();
    /**
     * All three registry fields refer to the same default instance.
     */
    public static final ConfigRegistry currentRegistry = TinkRegistrations.registry;
    public static final ConfigRegistry latestRegistry = TinkRegistrations.currentRegistry;

    static {
        try {
            registerAll();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void registerAll() throws GeneralSecurityException {
        registerConfigs();
    }

    public static String typeUrl(String typeUrl) {
        return typeUrl;
    }

    public static void registerConfigs() throws GeneralSecurityException {
        HmacKeyRegistration.register();
        PrimitiveSetWrapper.register();
        KeyManagerRegistration.register(true);
        if (FipsMode.isRestricted()) {
            return;
        }
        ExtraKeyRegistration.register(true);
    }
}
