package unnamed;

/**
 * Pool size taken from the "kotlinx.serialization.json.pool.size" system property,
 * falling back to 2097152 when it is missing or not a number.
 */
public abstract class JsonConstants {
    public static final int POOL_SIZE;

    static {
        // Read once, at class initialization. Later changes to the property are ignored. Any
        // parsed value, including zero or a negative number, is used as given.
        Object outcome;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            outcome = Outcome.create(StringParsing.toIntOrNull(property));
        } catch (Throwable e) {
            outcome = Outcome.create(OutcomeFailures.of(e));
        }
        Integer size = (Integer) (Outcome.isFailure(outcome) ? null : outcome);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }

    public static final int getPoolSize() {
        return POOL_SIZE;
    }
}
