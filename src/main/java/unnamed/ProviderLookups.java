package unnamed;

public abstract class ProviderLookups {

    /**
     * Resolves a strategy by name; fails when none is registered.
     */
    public static final DecodeStrategy requireByName(Registry registry, ElementDecoder serializersModule, String string) {
        // Null arguments throw NullPointerException before the lookup.
        registry.getClass();
        serializersModule.getClass();

        DecodeStrategy decodeStrategy = registry.findByName(serializersModule, string);

        if (decodeStrategy != null) return decodeStrategy;

        // Raises the missing-name error.
        LookupErrors.missingByName(string, registry.getBaseClass());

        Unreachable.fail();
        // Reached only if both missingByName and Unreachable.fail return.
        return null;
    }

    /**
     * Resolves a serializer for the runtime class of a value; fails when none is registered.
     */
    public static final ConfigSerializer requireByInstance(Registry registry, ValueEncoder serializersModule, Object obj) {
        // Null arguments, including obj, throw NullPointerException before the lookup.
        registry.getClass();
        serializersModule.getClass();
        obj.getClass();

        ConfigSerializer configSerializer = registry.findByValue(serializersModule, obj);

        if (configSerializer != null) return configSerializer;

        LookupErrors.missingByClass(ClassRefs.of(obj.getClass()), registry.getBaseClass());

        Unreachable.fail();
        return null;
    }
}
