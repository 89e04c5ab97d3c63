/*
 * Produces a message Schema for a given class. Message info is looked up through a composite of
 * the generated factory and the fallback DEFAULT_SCHEMA. Depending on info.isEnabled, the schema
 * is built either from the info's config through d.i or from the full info through c.A, together
 * with shared list, map and extension providers.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzmf;
import com.google.android.gms.internal.measurement.zzmp;

import java.nio.charset.Charset;

public final class ProtoSchemaFactory implements SchemaFactory {
    public static final MessageInfoFactory DEFAULT_SCHEMA = new FallbackMessageInfoFactory();
    public final MessageInfoFactory schema;

    public ProtoSchemaFactory() {
        GeneratedMessageInfoFactory generatedFactory = GeneratedMessageInfoFactory.getInstance();
        MessageSchemaRegistry messageSchemaRegistry = MessageSchemaRegistry.INSTANCE;
        // The generated factory is listed before DEFAULT_SCHEMA in the composite.
        MessageInfoFactory[] messageInfo = new MessageInfoFactory[]{generatedFactory, DEFAULT_SCHEMA};
        CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory(messageInfo);
        Charset forName = zzmp.a;
        this.schema = composite;
    }

    @Override
    public final Schema createSchema(Class messageType) {
        MessageSchemaRegistry messageSchemaRegistry;
        ValueTransform transform = com.google.android.gms.internal.measurement.e.a;
        if (!zzmf.class.isAssignableFrom(messageType)) {
            messageSchemaRegistry = MessageSchemaRegistry.INSTANCE;
        }
        ServiceConfig info = this.schema.messageInfoFor(messageType);
        // Enabled info takes the config-based path, which always includes the extension schema
        // provider.
        if (info.isEnabled()) {
            messageSchemaRegistry = MessageSchemaRegistry.INSTANCE;
            return com.google.android.gms.internal.measurement.d.i(com.google.android.gms.internal.measurement.e.a(),
                    ExtensionSchemaProvider.getInstance(), info.getConfig());
        }
        messageSchemaRegistry = MessageSchemaRegistry.INSTANCE;
        // The extension provider is passed only when info.getLevel() - 1 != 1: level 1 gives 0 and
        // passes it, while level 2 gives 1 and passes null.
        return com.google.android.gms.internal.measurement.c.A(messageType, info, SharedRegistryHolder.getInstance(),
                ListFieldSchemaProvider.getInstance(), com.google.android.gms.internal.measurement.e.a(),
                info.getLevel() - 1 != 1 ? ExtensionSchemaProvider.getInstance() : null, MapFieldSchemaProvider.getInstance());
    }
}
