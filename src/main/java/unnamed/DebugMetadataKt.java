/*
 * Builds a StackTraceElement for a continuation from its DebugMetadata annotation and its
 * reflected label field. getStackTraceElement reads the annotation, rejects versions above 1, maps
 * the label to an entry of l(), and puts the module name in front of the class name when one is
 * found.
 */
package unnamed;

import java.lang.reflect.Field;

public abstract class DebugMetadataKt {
    public static final int getLabelValue(BaseContinuationImpl continuation) {
        int label;
        try {
            // Reflection on the declared field; any failure, including a missing field, yields -1.
            Field labelField = continuation.getClass().getDeclaredField("label");
            labelField.setAccessible(true);
            Object value = labelField.get(continuation);
            Integer labelValue = value instanceof Integer ? (Integer) value : null;
            if (labelValue != null) {
                label = labelValue.intValue();
            } else {
                label = 0;
            }
        } catch (Exception e) {
            return -1;
        }

        // The stored label is one ahead of the index: label 3 selects l()[2], and a missing or
        // non-Integer value reads as 0 and gives -1.
        return label - 1;
    }

    public static final DebugMetadata getDebugMetadataAnnotation(BaseContinuationImpl continuation) {
        return continuation.getClass().getAnnotation(DebugMetadata.class);
    }

    public static final void checkVersion(int maxSupportedVersion, int actualVersion) {
        // Version 1 or lower passes; 2 or higher throws IllegalStateException.
        if (actualVersion > maxSupportedVersion) {
            StringBuilder builder = new StringBuilder();
            builder.append("Debug metadata version mismatch. Expected: ").append(maxSupportedVersion);
            builder.append(", got ").append(actualVersion);
            builder.append(". Please update the Kotlin standard library.");
            String message = builder.toString();
            throw new IllegalStateException(message.toString());
        }
    }

    public static final StackTraceElement getStackTraceElement(BaseContinuationImpl continuation) {
        continuation.getClass();
        DebugMetadata metadata = getDebugMetadataAnnotation(continuation);
        if (metadata == null) {
            return null;
        }
        checkVersion(1, metadata.v());
        int label = getLabelValue(continuation);
        // A negative index gives line -1.
        int lineNumber = label < 0 ? -1 : metadata.l()[label];
        String moduleName = ModuleNameRetriever.INSTANCE.getModuleName(continuation);
        String className;
        // With a module named "app" and c() returning "Foo", the class name is "app/Foo".
        if (moduleName == null) {
            className = metadata.c();
        } else {
            className = moduleName + "/" + metadata.c();
        }

        return new StackTraceElement(className, metadata.m(), metadata.f(), lineNumber);
    }
}
