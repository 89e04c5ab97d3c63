/*
 * Wraps one FailableIntPredicate and sends test, and the and, or and negate compositions, to
 * PredicateHelper.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class IntPredicateWrapper implements FailableIntPredicate {
    public final FailableIntPredicate predicate;

    public IntPredicateWrapper(FailableIntPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(int i) {
        // The helper receives the wrapped predicate, not this wrapper, and its result is returned
        // as it is.
        return PredicateHelper.test(this.predicate, i);
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate failableIntPredicate) {
        // This wrapper becomes the left operand.
        return PredicateHelper.and(this, failableIntPredicate);
    }

    @Override
    public FailableIntPredicate negate() {
        return PredicateHelper.negate(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate failableIntPredicate) {
        return PredicateHelper.or(this, failableIntPredicate);
    }
}
