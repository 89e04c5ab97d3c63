/*
 * Builds a protobuf Schema for a generated message class using MessageInfo from the factory. The
 * choice depends on message-set wire format, on whether the class extends zzbc (lite parts) or not
 * (full parts), and on isProto3. The default factory combines the generated factory with a
 * descriptor-based one found by reflection, or with a fallback.
 */
package unnamed;

import com.google.android.gms.internal.places.zzbc;
import com.google.android.gms.internal.places.zzbd;

public final class ProtoSchemaProvider implements SchemaFactory {
    public final MessageInfoFactory factory;
    /**
     * Fallback used whenever the descriptor-based factory cannot be loaded reflectively.
     */
    public static final MessageInfoFactory defaultFactory = new NeverSupportedFactory();

    public ProtoSchemaProvider() {
        this(new CompositeMessageInfoFactory(GeneratedMessageInfoFactory.getInstance(), createDefaultFactory()));
    }

    public ProtoSchemaProvider(MessageInfoFactory messageInfoFactory) {
        // The factory is passed through zzbd.e along with its argument name before it is stored.
        this.factory = (MessageInfoFactory) zzbd.e(messageInfoFactory, "messageInfoFactory");
    }

    @Override
    public final Schema createSchema(Class cls) {
        SchemaUtil.requireGeneratedMessage(cls);
        MessageInfo info = this.factory.messageInfoFor(cls);
        // Message-set classes skip the field-by-field schema. They get only unknown-field and
        // extension schemas plus the default instance.
        if (info.isMessageSetWireFormat()) {
            if (zzbc.class.isAssignableFrom(cls)) {
                return com.google.android.gms.internal.places.d.a(SchemaUtil.liteUnknownFieldSchema(), ExtensionSchemas.lite(), info.getDefaultInstance());
            }
            return com.google.android.gms.internal.places.d.a(SchemaUtil.fullUnknownFieldSchema(), ExtensionSchemas.full(), info.getDefaultInstance());
        } else if (zzbc.class.isAssignableFrom(cls)) {
            // On both the lite and full paths, an extension schema is passed only when isProto3
            // holds. Otherwise null is passed, and the full path also uses the unknown-field
            // schema without extensions.
            if (isProto3(info)) {
                return com.google.android.gms.internal.places.c.r(cls, info, NewInstanceSchemas.lite(), ListFieldSchemas.lite(), SchemaUtil.liteUnknownFieldSchema(), ExtensionSchemas.lite(), MapFieldSchemas.lite());
            }
            return com.google.android.gms.internal.places.c.r(cls, info, NewInstanceSchemas.lite(), ListFieldSchemas.lite(), SchemaUtil.liteUnknownFieldSchema(), null, MapFieldSchemas.lite());
        } else if (isProto3(info)) {
            return com.google.android.gms.internal.places.c.r(cls, info, NewInstanceSchemas.full(), ListFieldSchemas.full(), SchemaUtil.fullUnknownFieldSchema(), ExtensionSchemas.full(), MapFieldSchemas.full());
        } else {
            return com.google.android.gms.internal.places.c.r(cls, info, NewInstanceSchemas.full(), ListFieldSchemas.full(), SchemaUtil.fullUnknownFieldSchemaWithoutExtensions(), null, MapFieldSchemas.full());
        }
    }

    public static boolean isProto3(MessageInfo info) {
        // Compares the message syntax with the enum constant zzbc.zze.i.
        return info.getSyntax() == zzbc.zze.i;
    }

    /* Uses the descriptor-based factory when it is on the classpath, else the fallback */
    public static MessageInfoFactory createDefaultFactory() {
        try {
            Class<?> cls = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
            return (MessageInfoFactory) cls.getDeclaredMethod("getInstance", null).invoke(null, null);
        } catch (Exception unused) {
            return defaultFactory;
        }
    }
}
