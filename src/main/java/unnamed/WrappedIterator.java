/*
 * Iterates over the delegate of an IteratorSource, with next returning advance(); a null source
 * throws NullPointerException at construction.
 */
package unnamed;

import java.util.Objects;

/**
 * Iterator created from an {@link IteratorSource}.
 */
public final class WrappedIterator extends IteratorBase {

  public WrappedIterator(IteratorSource iterator) {
    super(Objects.requireNonNull(iterator).delegate);
  }

  @Override
  public Object next() {
    return advance();
  }
}
