/*
 * Chooses a schema for a message class, using a provider list that holds a reflection-based
 * provider followed by a shared default one. schemaFor asks that list for the class's message
 * info. Depending on zza of that info, it builds the result either with l0.D and a set of shared
 * schema instances, or with m0.d.
 */
package unnamed;

import com.google.android.gms.internal.ads.l0;
import com.google.android.gms.internal.ads.m0;
import com.google.android.gms.internal.ads.o0;
import com.google.android.gms.internal.ads.zziee;

public final class SchemaRegistry {
    /**
     * Static, so every registry's provider list ends with the same default provider instance.
     */
    public static final MessageFactory defaultProvider = new DefaultSchemaProvider();
    public final MessageFactory schemaProvider;

    public SchemaRegistry() {
        ReflectionSchemaProvider reflectionProvider = ReflectionSchemaProvider.getInstance();
        int tag = AppConstants.TAG;
        this.schemaProvider =
                new MessageFactoryList(
                        new MessageFactory[]{reflectionProvider, defaultProvider}
                );
    }

    public final Schema schemaFor( Class messageLiteClass) {

        UnknownFieldSchema unknownFieldSchema = o0.a;

        if (!zziee.class.isAssignableFrom(messageLiteClass)) {
            int tag = AppConstants.TAG;
        }

        MessageInfo messageInfo = schemaProvider.zzc(messageLiteClass);
        if (!messageInfo.zza()) {
            int tag = AppConstants.TAG;
                        // The extension schema is passed only when messageInfo.zzc() is not 2,
                        // because zzc() - 1 != 1 is false only for 2, and null is passed
                        // otherwise.
                        return l0.D(
                                messageLiteClass,
                                messageInfo,
                                InstanceHolder.getInstance(),
                                InstanceHolder2.getInstance(),
                                o0.f(),
                                messageInfo.zzc() - 1 != 1 ? ExtensionSchema.getInstance() : null,
                                MapSchema.getInstance()
                        );
        } else {
            int tag = AppConstants.TAG;
                        return m0.d(
                                o0.f(),
                                ExtensionSchema.getInstance(),
                                messageInfo.zzb()
                        );
        }
    }
}
