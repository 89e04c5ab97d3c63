/*
 * Answers serializer lookups from five maps keyed by ClassRef and replays four of them into a
 * ModuleCollector. Contextual lookups invoke a provider with the type-argument list. Polymorphic
 * encoding first matches the value's exact runtime class in a per-base subclass map, then falls
 * back to a per-base factory given the value. Polymorphic decoding first matches a serial name in
 * a per-base name map, then falls back to a per-base factory given the name. dumpTo writes out the
 * contextual providers, the subclass serializers and both factory maps, but not the name map used
 * for decoding.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializer lookups backed by maps of contextual providers, polymorphic subclass serializers
 * and default serializer/deserializer factories.
 */
public final class BindingRegistry extends CodecRegistry {

    /**
     * ClassRef to ContextualProvider, either Argless or WithTypeArguments; read by getContextual
     * and dumpTo.
     */
    public final Map valueMaps;
    /**
     * Base ClassRef to an inner map of subclass ClassRef to ValueSerializer, searched by
     * getPolymorphicSerializer using the value's runtime class.
     */
    public final Map nestedMaps;
    /**
     * Base ClassRef to a one-argument function that receives the value being encoded; the encoding
     * fallback when nestedMaps has no match.
     */
    public final Map factoryFns;
    /**
     * Base ClassRef to an inner map of serial name to ValueSerializer, consulted first by
     * getPolymorphicDeserializer; dumpTo does not write it out.
     */
    public final Map propertyGetters;
    /**
     * Base ClassRef to a one-argument function that receives the serial name; the decoding
     * fallback, and registered by dumpTo as the default deserializer.
     */
    public final Map dynamicGetters;
    public final boolean strict;

    /**
     * Each getClass() call only forces a NullPointerException on a null map; the maps are stored
     * by reference, so later changes to them are seen by every lookup.
     */
    public BindingRegistry(@NonNull Map valueMaps, @NonNull Map nestedMaps, @NonNull Map factoryFns, @NonNull Map propertyGetters, @NonNull Map dynamicGetters, boolean strict) {
        super((DefaultConstructorMarker)null);
        valueMaps.getClass();
        nestedMaps.getClass();
        factoryFns.getClass();
        propertyGetters.getClass();
        dynamicGetters.getClass();
        this.valueMaps = valueMaps;
        this.nestedMaps = nestedMaps;
        this.factoryFns = factoryFns;
        this.propertyGetters = propertyGetters;
        this.dynamicGetters = dynamicGetters;
        this.strict = strict;
    }

    @Override
    public void dumpTo(@NonNull ModuleCollector writer) {
        writer.getClass();
        // Argless providers register their fixed serializer, while WithTypeArguments providers
        // register their provider function as is.
        for (Map.Entry entry : (Set<Map.Entry>) valueMaps.entrySet()) {
            ClassRef key = (ClassRef) entry.getKey();
            ContextualProvider provider = (ContextualProvider) entry.getValue();
            if (provider instanceof ContextualProvider.Argless) {
                key.getClass();
                ValueSerializer serializer = ((ContextualProvider.Argless) provider).getSerializer();
                serializer.getClass();
                writer.registerContextual(key, serializer);
                continue;
            }
            if (provider instanceof ContextualProvider.WithTypeArguments) {
                writer.registerContextualProvider(key, ((ContextualProvider.WithTypeArguments) provider).getProvider());
                continue;
            }
            Assertions.unreachable();
            return;
        }
        // Flattens each base-to-subclass map into one registerPolymorphic call per base, subclass
        // and serializer triple.
        for (Map.Entry entry : (Set<Map.Entry>) nestedMaps.entrySet()) {
            ClassRef baseClass = (ClassRef) entry.getKey();
            for (Map.Entry subEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet()) {
                ClassRef subClass = (ClassRef) subEntry.getKey();
                ValueSerializer serializer = (ValueSerializer) subEntry.getValue();
                baseClass.getClass();
                subClass.getClass();
                serializer.getClass();
                writer.registerPolymorphic(baseClass, subClass, serializer);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) factoryFns.entrySet()) {
            ClassRef baseClass = (ClassRef) entry.getKey();
            Function1 factory = (Function1) entry.getValue();
            baseClass.getClass();
            factory.getClass();
            writer.registerDefaultSerializer(baseClass, (Function1) ListCopier.castToFunctionOfArity(factory, 1));
        }
        for (Map.Entry entry : (Set<Map.Entry>) dynamicGetters.entrySet()) {
            ClassRef baseClass = (ClassRef) entry.getKey();
            Function1 factory = (Function1) entry.getValue();
            baseClass.getClass();
            factory.getClass();
            writer.registerDefaultDeserializer(baseClass, (Function1) ListCopier.castToFunctionOfArity(factory, 1));
        }
    }

    /**
     * Looks up the provider for key and invokes it with args; a missing provider gives null, and
     * the instanceof test also maps a null result to null.
     */
    @Override
    public ValueSerializer getContextual(ClassRef key, List args) {
        key.getClass();
        args.getClass();
        ContextualProvider builder = (ContextualProvider) this.valueMaps.get(key);
        ValueSerializer serializer;
        if (builder != null) {
            serializer = builder.invoke(args);
        } else {
            serializer = null;
        }

        if (serializer instanceof ValueSerializer) {
            return serializer;
        }
        return null;
    }

    /**
     * serialName is not null-checked; when the name map has no entry, the fallback factory is
     * called with the same name, and null is returned when neither exists.
     */
    @Override
    public DecodingStrategy getPolymorphicDeserializer(ClassRef key, String serialName) {
        key.getClass();
        Map named = (Map) this.propertyGetters.get(key);
        ValueSerializer serializer;
        if (named != null) {
            serializer = (ValueSerializer) named.get(serialName);
        } else {
            serializer = null;
        }
        if (!(serializer instanceof ValueSerializer)) {
            serializer = null;
        }
        if (serializer != null) {
            return (DecodingStrategy) serializer;
        }

        // An entry that is not a one-argument function is treated as absent instead of being cast.
        Object factory = this.dynamicGetters.get(key);
        Function1 factoryFn;
        if (ListCopier.isFunctionOfArity(factory, 1)) {
            factoryFn = (Function1) factory;
        } else {
            factoryFn = null;
        }
        if (factoryFn != null) {
            return (DecodingStrategy) factoryFn.invoke(serialName);
        }
        return null;
    }

    /**
     * Returns null at once when value is not an instance of key, so neither map is consulted.
     */
    @Override
    public EncodingStrategy getPolymorphicSerializer(ClassRef key, Object value) {
        key.getClass();
        value.getClass();
        if (!key.isInstance(value)) {
            return null;
        }
        Map entry = (Map) this.nestedMaps.get(key);

        ValueSerializer serializer = null;
        if (entry != null) {
            // Matching uses the exact runtime class of value, so a subclass of a registered
            // subclass finds no serializer here and moves on to the factory.
            serializer = (ValueSerializer) entry.get(ReflectionFactory.classRefOf(value.getClass()));
        }

        EncodingStrategy strategy;
        if (serializer instanceof EncodingStrategy) {
            strategy = (EncodingStrategy) serializer;
        } else {
            strategy = null;
        }

        if (strategy != null) {
            return strategy;
        }

        // The factory receives the value itself, and whatever it returns is cast and returned.
        Object factory = this.factoryFns.get(key);
        Function1 factoryFn;
        if (ListCopier.isFunctionOfArity(factory, 1)) {
            factoryFn = (Function1) factory;
        } else {
            factoryFn = null;
        }

        if (factoryFn != null) {
            return (EncodingStrategy) factoryFn.invoke(value);
        }
        return null;
    }

}
