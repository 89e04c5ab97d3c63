package unnamed;

import java.util.Comparator;

/** Comparator that always throws when it is used. */
public final class FailingComparator implements Comparator<Object> {
  @Override
  public final int compare(Object a, Object b) {
    NullChecks.checkNotNull(a);
    NullChecks.checkNotNull(b);
    FailureReporter.failWith(null);
    FailureReporter.failWith(null);
    // Ensures compare never returns normally, even if the calls above return.
    throw new NullPointerException();
  }
}
