/*
 * Immutable descriptor that pairs a field name with annotations keyed by annotation type. The
 * Builder collects annotations in a mutable map. build copies that map into an unmodifiable one,
 * or uses the shared empty map when nothing was added, so later builder calls don't alter
 * descriptors already built. Equality and hashing use both the name and the map.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String s, Map<Class<?>, Object> map) {
        this.name = s;
        this.properties = map;
    }

    public static Builder builder(String s) {
        return new Builder(s);
    }

    public static FieldDescriptor of(String s) {
        // No annotations, so getAnnotation returns null for every type.
        return new FieldDescriptor(s, Collections.EMPTY_MAP);
    }

    public String getName() {
        return name;
    }

    public Annotation getAnnotation(Class<?> type) {
        // Null when no annotation of that type was added.
        return (Annotation) this.properties.get(type);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor)other;
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // 0x1F is 31, the usual multiplier; the hash combines the same two fields that equals
        // compares.
        return this.properties.hashCode() + this.name.hashCode() * 0x1F;
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }


    public static final class Builder {

        public final String name;
        public Map<Class<?>, Object> properties = null;

        public Builder(String s) {
            this.name = s;
        }

        public FieldDescriptor build() {
            // The copy detaches the result from the builder's map.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap(this.properties)));
        }

        public Builder addAnnotation(Annotation annotation) {
            if(this.properties == null) {
                this.properties = new HashMap();
            }
            // Keyed by annotation type, so a second annotation of the same type replaces the
            // first.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
