/*
 * Sorts events so those whose isPromoted is exactly true come first; a null or false value counts
 * as not promoted.
 */
package unnamed;

import com.elvavik.library.core.model.EventStub;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/** Orders promoted events before the others. */
public final class PromotedFirstComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
      // The arguments are swapped, so for a promoted o1 and a plain o2 this compares false with
      // true and returns a negative value, putting o1 first.
      return ComparisonsKt.compareValues(
          Intrinsics.areEqual(((EventStub) o2).isPromoted(), Boolean.TRUE),
          Intrinsics.areEqual(((EventStub) o1).isPromoted(), Boolean.TRUE));
    }
  }
