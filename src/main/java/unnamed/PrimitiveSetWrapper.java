/*
 * Combines the enabled keys of a keyset into one WrappedPrimitive and serves as the registered
 * wrapper for Primitive. getPrimitive adds a PrimitiveSet entry for each enabled key, tagged with
 * the prefix that getOutputPrefix derives from that key. It then pairs the set with a separately
 * created primitive for the primary key. register adds the shared INSTANCE to the
 * PrimitiveRegistry.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class PrimitiveSetWrapper implements KeyManager {
    public static void register() {
        PrimitiveRegistry.getInstance().registerWrapper(INSTANCE);
    }

    public static final PrimitiveSetWrapper INSTANCE = new PrimitiveSetWrapper();

    /**
     * Only ElementHolder and LegacyProtoKey keys yield a prefix here; any other key class makes
     * the whole getPrimitive call fail with GeneralSecurityException.
     */
    private static ByteSlice getOutputPrefix(Key key) throws GeneralSecurityException {
        if (key instanceof ElementHolder) {
            return ((ElementHolder) key).getDescriptor();
        }

        if (key instanceof LegacyProtoKey) {
            return (((LegacyProtoKey) key).getOutputPrefix());
        }

        throw new GeneralSecurityException(
                "Cannot get output prefix for key of class "
                        + key.getClass().getName()
                        + " with parameters "
                        + key.getParameters());
    }

    public static class WrappedPrimitive implements Primitive {
        public final PrimitiveSet primitiveSet;
        public final Primitive primaryPrimitive;

        public WrappedPrimitive(PrimitiveSet primitiveSet, Primitive primaryPrimitive) {
            this.primitiveSet = primitiveSet;
            this.primaryPrimitive = primaryPrimitive;
        }
    }

    @Override
    public Class<Primitive> getPrimitiveClass() {
        return Primitive.class;
    }

    @Override
    public Primitive getPrimitive(
            KeysetInfo keysetInfo, KeyContext keyContext, KeyManager.PrimitiveFactory primitiveFactory)
            throws GeneralSecurityException {
        KeysetInfo.Entry primaryInfo = keysetInfo.getPrimary();
        if (primaryInfo != null) {
            PrimitiveSet.Builder builder = new PrimitiveSet.Builder();
            for (int i = 0; i < keysetInfo.size(); i++) {
                KeysetInfo.Entry entry = keysetInfo.get(i);
                // Keys with any status other than ENABLED are left out of the set, and no
                // primitive is created for them.
                if (entry.getStatus().equals(KeyStatus.ENABLED)) {
                    Primitive primitive = (Primitive) primitiveFactory.create(entry);
                    ByteSlice OutputPrefix =
                            getOutputPrefix(entry.getKey());
                    builder.add(OutputPrefix, primitive);
                }
            }

            // The factory is called again for the primary, so an enabled primary gets a second
            // primitive, separate from the one in the set.
            Primitive primaryPrimitive =
                    (Primitive) primitiveFactory.create(primaryInfo);
            return new WrappedPrimitive(builder.build(), primaryPrimitive);
        } else {
            // Without a primary no set is built; the missing primary is reported and null is
            // returned.
            Log3.report("no primary in primitive set");
            return null;
        }
    }

    @Override
    public Class<Primitive> getKeyClass() {
        return Primitive.class;
    }
}
