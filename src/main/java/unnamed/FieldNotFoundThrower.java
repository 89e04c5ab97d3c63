/*
 * Always throws a RuntimeException whose message names the missing field, its owner and the known
 * fields.
 */
package unnamed;

public final class FieldNotFoundThrower {
    public static void throwFieldNotFound(Object fieldName, Object owner, Object knownFields) {
        String s = "Field " + fieldName + " for " + owner + " not found. Known fields are " + knownFields;
        throw new RuntimeException(s);
    }
}
