/*
 * Reads an event id from a changed events uri for the rsvp pipeline. The last path segment is
 * parsed as an int, and text that is not an int gives -1, which the event filter rejects.
 */
package com.elvavik.library.search.discover;

import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.functions.Function;
import kotlin.text.StringsKt;

public final class EventIdParser implements Function<Object, Object> {
   public static final EventIdParser INSTANCE = new EventIdParser();

   /** Parses the last path segment as an id, or -1 when it is not a number. */
   public final Integer apply(Uri it) {
      it.getClass();
      List<String> pathSegments = it.getPathSegments();
      pathSegments.getClass();
      Object lastSegment = CollectionsKt.last(pathSegments);
      lastSegment.getClass();
      // Example: a last segment "17" gives 17, "-3" gives -3 and "abc" gives -1.
      Integer parsedId = StringsKt.toIntOrNull((String) lastSegment);
      return parsedId != null ? parsedId.intValue() : -1;
   }

   @Override
   public Object apply(Object value) {
      return apply((Uri) value);
   }

}
