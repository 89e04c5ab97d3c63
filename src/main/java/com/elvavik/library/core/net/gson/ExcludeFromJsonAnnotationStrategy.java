package com.elvavik.library.core.net.gson;

import unnamed.ExcludeFromJson;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * This exclusion strategy will exclude all fields that are annotated with the @ExcludeFromJson annotation
 */
public class ExcludeFromJsonAnnotationStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> classToSkip) {
        // No whole class is skipped; exclusion works field by field only.
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Skip any fields that have an ExcludeFromJson annotation
        return field.getAnnotation(ExcludeFromJson.class) != null;
    }
}
