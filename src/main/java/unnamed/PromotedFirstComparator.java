package unnamed;

import com.elvavik.library.core.model.EventStub;

import java.util.Comparator;

/** Orders promoted events before the others. */
public final class PromotedFirstComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
      // The arguments are swapped so promoted events sort first. A null flag counts as not
      // promoted.
      return ComparisonUtil.compareValues(
          Equality.areEqual(((EventStub) o2).isPromoted(), Boolean.TRUE),
          Equality.areEqual(((EventStub) o1).isPromoted(), Boolean.TRUE));
    }
  }
