/*
 * Decides which fields and classes to skip; each check returns true to skip.
 */
package unnamed;

public interface ExclusionStrategy {
    public boolean shouldSkipField(FieldInfo f);

    public boolean shouldSkipClass(Class<?> clazz);
}
