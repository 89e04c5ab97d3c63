/*
 * Gson exclusion strategy that never skips a class and skips any field without a @SerializedName
 * annotation. A Gson using it therefore handles only annotated fields.
 */
package com.elvavik.library.core.net.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

public class RequireSerializeNameAnnotationStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> classToSkip) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Skip if there is no SerializedName annotation
        return field.getAnnotation(SerializedName.class) == null;
    }

}
