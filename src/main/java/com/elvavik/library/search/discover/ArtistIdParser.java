package com.elvavik.library.search.discover;

import android.net.Uri;

import java.util.List;

import unnamed.CollectionUtils2;
import unnamed.Function2;
import unnamed.IntParser;

public final class ArtistIdParser implements Function2 {
   public static final ArtistIdParser INSTANCE = new ArtistIdParser();

   /** Parses the last path segment as an id, or -1 when it is not a number. */
   public final Integer apply(Uri it) {
      it.getClass();
      List<String> pathSegments = it.getPathSegments();
      pathSegments.getClass();
      Object lastSegment = CollectionUtils2.last(pathSegments);
      lastSegment.getClass();
      // Path segments [a, 42] give 42; [a, b] give -1, which PositiveIdFilter then drops.
      Integer parsedId = IntParser.parseInt((String) lastSegment);
      return parsedId != null ? parsedId.intValue() : -1;
   }

   @Override
   public Object apply(Object value) {
      return apply((Uri) value);
   }

}
