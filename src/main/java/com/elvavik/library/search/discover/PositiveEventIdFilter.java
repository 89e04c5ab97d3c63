package com.elvavik.library.search.discover;

import unnamed.Predicate2;

/**
 * Drops the -1 from EventIdParser, along with any zero or negative id.
 */
public final class PositiveEventIdFilter implements Predicate2 {
   public static final PositiveEventIdFilter INSTANCE = new PositiveEventIdFilter();

   public final boolean test(Integer it) {
      it.getClass();
      return it.intValue() > 0;
   }

   @Override
   public boolean test(Object value) {
      return test((Integer) value);
   }

}
