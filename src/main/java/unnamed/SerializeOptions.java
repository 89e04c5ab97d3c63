package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so a serializer can read it from fields by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOptions {
    /**
     * Whether the field should be serialized. Defaults to true.
     */
    boolean serialize() default true;

    /**
     * Whether the field should be deserialized. Defaults to true.
     */
    boolean deserialize() default true;
}
