/*
 * Validation helpers for polymorphic serialization with a type discriminator. They reject actual
 * serializer kinds that cannot carry such a discriminator. They also check whether a class
 * serializer's actual serializer has an element with the given property name. Finally they find
 * the discriminator name from a descriptor annotation, or from the format's configuration.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

public abstract class SerializationChecks {
    public static final void validateProperty(ConfigSerializer serializer, ConfigSerializer actualSer, String propertyName) {
        checkPropertyConflict(serializer, actualSer, propertyName);
    }

    public static final void validatePolymorphicType(mza actualSerKind) {
        // Each rejected kind goes to Errors.fail with its own message; any other kind passes
        // without effect.
        if (actualSerKind instanceof mza.b) {
            Errors.fail("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
        } else if (actualSerKind instanceof xf9) {
            Errors.fail("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
        } else if (actualSerKind instanceof ea9) {
            Errors.fail("Actual serializer for polymorphic cannot be polymorphic itself");
        }
    }

    public static final String findDiscriminator(dza serialDescriptor, AbstractCodec serialFormat) {
        List<Annotation> annotations = serialDescriptor.getAnnotations();
        // The first Discriminator annotation wins; e.g. one naming kind returns kind even if the
        // format default differs.
        for (Annotation annotation : annotations) {
            Annotation annotation2 = annotation;
            if (annotation2 instanceof Discriminator) {
                String discriminator = ((Discriminator) annotation2).discriminator();
                return discriminator;
            }
        }
        // Without such an annotation, the format-wide setting is used.
        String defaultDiscriminator = serialFormat.getConfig().getDiscriminator();
        return defaultDiscriminator;
    }

    public static final void checkPropertyConflict(ConfigSerializer serializer, ConfigSerializer actualSerializer, String propertyName) {
        // Only ClassKind serializers are checked, and the search covers the element names of the
        // actual serializer's descriptor.
        if (serializer instanceof ClassKind && ElementNames.of(actualSerializer.descriptor()).contains(propertyName)) {
            NullChecks.check(serializer);
            throw null;
        }
    }
}
