/*
 * Wraps a primitive so that its output carries prefix bytes chosen by the key's output prefix
 * type. create looks up the primitive for the key's type URL in the registry, builds it from the
 * key value and computes the prefix once. encrypt then prepends that prefix, and decrypt checks
 * and strips it. With RAW, the wrapper adds and checks nothing.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public class PrefixedPrimitive implements Primitive {

    public final Primitive primitive;
    public final OutputPrefixType outputPrefixType;
    public final byte[] prefixBytes;

    public PrefixedPrimitive(Primitive p, OutputPrefixType outputPrefixType, byte[] prefixBytes) {
        this.primitive = p;
        this.outputPrefixType = outputPrefixType;
        this.prefixBytes = prefixBytes;
    }

    /**
     * CRUNCHY uses the same legacy prefix as LEGACY, so both give identical bytes for the same id
     * requirement. Any other type throws GeneralSecurityException.
     */
    public static Primitive create(LegacyProtoKey key)
            throws GeneralSecurityException {
        LegacyKeyData keyData = key.getKeyData(ParamsFactory.getDefault());
        Primitive primitive =
                (Primitive) Registry.instance()
                        .getPrimitive(keyData.getTypeUrl(), Primitive.class)
                        .create(keyData.getValue())
        ;
        OutputPrefixType outputPrefixType = keyData.getOutputPrefixType();
        byte[] prefixBytes;
        switch (outputPrefixType) {
            case RAW:
                prefixBytes = PrefixUtils.RAW.getBytes();
                break;
            case LEGACY:
                prefixBytes = PrefixUtils.legacy(key.getIdRequirement()).getBytes();
                break;
            case TINK:
                prefixBytes = PrefixUtils.tink(key.getIdRequirement()).getBytes();
                break;
            case CRUNCHY:
                prefixBytes = PrefixUtils.legacy(key.getIdRequirement()).getBytes();
                break;
            default:
                throw new GeneralSecurityException("unknown output prefix type "
                        + outputPrefixType.getNumber());
        }
        return new PrefixedPrimitive(primitive, outputPrefixType, prefixBytes);
    }

    @Override
    public byte[] encrypt(final byte[] data, final byte[] aad)
            throws GeneralSecurityException {
        if (outputPrefixType == OutputPrefixType.RAW) {
            return primitive.encrypt(data, aad);
        }
        // The output is the prefix followed by the inner output. decrypt later drops exactly 5
        // leading bytes, so the prefix must be 5 bytes long for the two methods to match.
        return ByteArrays.concat(this.prefixBytes, primitive.encrypt(data, aad));
    }

    @Override
    public byte[] decrypt(final byte[] data, final byte[] aad)
            throws GeneralSecurityException {
        if (outputPrefixType == OutputPrefixType.RAW) {
            return primitive.decrypt(data, aad);
        }
        // A mismatched prefix returns null instead of throwing, so callers must handle a null
        // plaintext.
        if (!ByteUtils.startsWith(this.prefixBytes, data)) {
            Log3.warn("wrong prefix");
            return null;
        }
        // A fixed 5 bytes are skipped regardless of prefixBytes.length: for example, 33 input
        // bytes leave 28 for the inner primitive.
        return primitive.decrypt(Arrays.copyOfRange(data, 5, data.length), aad);
    }

}
