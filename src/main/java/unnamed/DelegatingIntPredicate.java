/*
 * Int predicate whose test and combinators all forward to static helpers. and, or and negate pass
 * this instance as their first argument, which leaves how combined predicates evaluate to those
 * helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

/** Implementation of FailableIntPredicate that delegates to PredicateHelper. */
public final class DelegatingIntPredicate implements FailableIntPredicate {
  @Override
  public final boolean test(int value) {
    return PredicateHelper.test(value);
  }

  @Override
  public FailableIntPredicate and(FailableIntPredicate other) {
    return PredicateHelper.and(this, other);
  }

  @Override
  public FailableIntPredicate negate() {
    return PredicateHelper.negate(this);
  }

  @Override
  public FailableIntPredicate or(FailableIntPredicate other) {
    return PredicateHelper.or(this, other);
  }
}
