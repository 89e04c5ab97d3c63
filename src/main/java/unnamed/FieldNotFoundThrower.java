package unnamed;

public final class FieldNotFoundThrower {
    /**
     * Always throws. String concatenation prints null arguments as "null".
     */
    public static void throwFieldNotFound(Object obj, Object obj2, Object obj3) {
        String s = "Field " + obj + " for " + obj2 + " not found. Known fields are " + obj3;
        throw new RuntimeException(s);
    }
}
