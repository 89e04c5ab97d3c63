package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Iterator over the delegate of a {@link WrappedCollection} which checks, before each read, that
 * the parent still holds the same delegate collection.
 */
public class ChangeCheckingIterator implements Iterator {

  public final WrappedCollection parent;

  /** The parent's delegate collection when this iterator was created. */
  public final Collection collection;

  /** The underlying iterator over {@link #collection}. */
  public final Iterator iterator;

  /**
   * Lists get their listIterator; any other collection gets its plain iterator.
   */
  public ChangeCheckingIterator(WrappedCollection parent) {
    this.parent = Objects.requireNonNull(parent);
    this.collection = parent.delegate;
    this.iterator =
        (collection instanceof List) ? ((List) collection).listIterator() : collection.iterator();
  }

  public ChangeCheckingIterator(WrappedCollection parent, Iterator delegateIterator) {
    this.parent = Objects.requireNonNull(parent);
    this.collection = parent.delegate;
    this.iterator = delegateIterator;
  }

  /**
   * Refreshes the parent first so the check sees its current delegate. The comparison is by
   * identity, so a replaced but equal collection still fails.
   */
  public final void checkForComodification() {
    parent.refresh();
    if (parent.delegate != collection) {
      Comodification.fail();
    }
  }

  @Override
  public final boolean hasNext() {
    checkForComodification();
    return iterator.hasNext();
  }

  @Override
  public final Object next() {
    checkForComodification();
    return iterator.next();
  }

  /**
   * Does not check for comodification. After removing, it shrinks the owner's size by one and lets
   * the parent drop itself if now empty.
   */
  @Override
  public final void remove() {
    iterator.remove();
    parent.owner.setSize(parent.owner.getSize() - 1);
    parent.removeIfEmpty();
  }
}
