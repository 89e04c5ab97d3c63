package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Parses and serializes keysets through the key registry.
 */
public abstract class KeysetUtil {

    /**
     * @return the Condition built using 'serialized' bytes
     */
    public static Condition parseKeyset(byte[] serialized) {
        KeyProto keyset;
        try {
            keyset = KeyProto.parseFrom(serialized, ProtoExtensions.emptyRegistry());
        } catch (IOException e) {
            // A proto that fails to parse goes to ProtoErrors.fail. If that call returns, the
            // result is null.
            ProtoErrors.fail("Failed to parse proto", e);
            return null;
        }

        return RegistryHelper.getInstance().parseKey(KeyManager2.create(keyset));
    }

    /**
     * @return the serialized bytes of the key represented by 'handle'
     */
    public static byte[] serializeKeyset(Condition handle) throws GeneralSecurityException {
        // These handles already hold a key manager, so the keyset is serialized directly without
        // going through the registry.
        if (handle instanceof KeyTemplateProvider2) {
            return ((KeyTemplateProvider2) handle).getKeyManager().getKeyset().toByteArray();
        } else {
            // Otherwise serialize through the registry.
            KeyManager2 manager = (KeyManager2) RegistryHelper.getInstance().serializeKey(handle, KeyManager2.class);
            return manager.getKeyset().toByteArray();
        }
    }
}
