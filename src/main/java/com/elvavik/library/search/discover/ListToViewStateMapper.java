/*
 * Wraps each non-null section list in a FetchRequest with both flags false, so the results manager
 * receives requests rather than bare lists.
 */
package com.elvavik.library.search.discover;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import unnamed.FetchRequest;

public final class ListToViewStateMapper implements Function<Object, Object> {
   public static final ListToViewStateMapper INSTANCE = new ListToViewStateMapper();

   public final FetchRequest apply(List it) {
      it.getClass();
      return new FetchRequest(it, false, false);
   }

   @Override
   public Object apply(Object value) {
      return apply((List) value);
   }

}
