/*
 * Binary operator on StringBuilders for combining partial results.
 */
package unnamed;

import java.util.function.BinaryOperator;

public final class StringBuilderCombiner implements BinaryOperator {
  @Override
  public final Object apply(Object x, Object y) {
    // Mutates and returns x; non-StringBuilder arguments throw ClassCastException.
    return ((StringBuilder) x).append((StringBuilder) y);
  }
}
