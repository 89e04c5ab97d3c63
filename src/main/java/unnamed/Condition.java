package unnamed;

/**
 * A predicate with no arguments; each subclass defines what satisfied means.
 */
public abstract class Condition {
    /**
     * Returns whether the condition is satisfied.
     */
    public abstract boolean isSatisfied();
}
