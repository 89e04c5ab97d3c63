package com.elvavik.library.core.net.gson;

import unnamed.ExclusionStrategy;
import unnamed.FieldAttributes;
import unnamed.SerializedName;

/**
 * Opt-in exclusion: only fields annotated with SerializedName are kept, and all others are
 * skipped.
 */
public class RequireSerializeNameAnnotationStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> classToSkip) {
        // No whole class is skipped; exclusion works per field.
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Skip if there is no SerializedName annotation
        return field.getAnnotation(SerializedName.class) == null;
    }

}
