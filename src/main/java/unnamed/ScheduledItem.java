/*
 * Holds a list of entries under one timestamp, and items sort by that timestamp.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScheduledItem implements Comparable {
   // Long.MIN_VALUE + 1 marks an unset time
   public long timestamp = -9223372036854775807L;
   public final List<Object> entries = new ArrayList();

   @Override
   public final int compareTo(Object other) {
      ScheduledItem otherItem = (ScheduledItem) other;
      // Long.compare avoids overflow from subtraction, so an unset timestamp sorts ahead of real
      // times.
      return Long.compare(this.timestamp, otherItem.timestamp);
   }
}
