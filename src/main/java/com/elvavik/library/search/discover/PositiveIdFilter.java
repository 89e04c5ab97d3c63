/*
 * Passes artist ids greater than zero; 0, -1 from a failed parse and other negatives never reach
 * the tracker lookup.
 */
package com.elvavik.library.search.discover;

import io.reactivex.rxjava3.functions.Predicate;

public final class PositiveIdFilter implements Predicate<Object> {
   public static final PositiveIdFilter INSTANCE = new PositiveIdFilter();

   public final boolean test(Integer it) {
      it.getClass();
      return it.intValue() > 0;
   }

   @Override
   public boolean test(Object value) {
      return test((Integer) value);
   }

}
