/*
 * Joins two FailableDoublePredicate instances into one. Testing a value, and building and, or or
 * negated forms, are all handed to DoublePredicateHelper.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class CombinedDoublePredicate implements FailableDoublePredicate {

    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    public CombinedDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(double value) {
        // Both stored predicates and the value go to the helper, and the helper decides how the
        // two results combine.
        return DoublePredicateHelper.test(this.first, this.second, value);
    }

    @Override
    public FailableDoublePredicate and(FailableDoublePredicate predicate) {
        // This combined predicate becomes the left operand of the new one.
        return DoublePredicateHelper.and(this, predicate);
    }

    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicateHelper.negate(this);
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate predicate) {
        return DoublePredicateHelper.or(this, predicate);
    }
}
