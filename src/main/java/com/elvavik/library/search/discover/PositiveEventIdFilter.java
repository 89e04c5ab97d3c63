/*
 * Keeps only event ids above zero, so -1 from an unparsable uri and any zero or negative id are
 * dropped.
 */
package com.elvavik.library.search.discover;

import io.reactivex.rxjava3.functions.Predicate;

public final class PositiveEventIdFilter implements Predicate<Object> {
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
