/*
 * Stores an HmacKey only after checking that the compatibility level requiring BoringCrypto holds.
 * When it does not hold, the constructor logs a warning and throws before the key is stored.
 */
package unnamed;

public final class HmacPrimitive implements Primitive {

    public final HmacKey key;

    public static final FipsSupport.Compatibility BORINGCRYPTO_ALGORITHM;
    static {
        BORINGCRYPTO_ALGORITHM = FipsSupport.Compatibility.ALGORITHM_REQUIRES_BORINGCRYPTO;
    }

    public HmacPrimitive(HmacKey key) {
        super();
        if (!BORINGCRYPTO_ALGORITHM.isCompatible()) {
            Log3.warn("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            throw null;
        }
        this.key = key;
    }

}
