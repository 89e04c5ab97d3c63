package com.elvavik.library.search.discover;

import unnamed.Predicate2;

/**
 * Drops the -1 from ArtistIdParser, along with any zero or negative id.
 */
public final class PositiveIdFilter implements Predicate2 {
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
