/*
 * Looks up the stored rsvp status for each event id that passes the filter, so the event relay
 * reports status changes.
 */
package com.elvavik.library.search.discover;

import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.EventStub;

import io.reactivex.rxjava3.functions.Function;

public final class RsvpEventStubMapper implements Function<Object, Object> {
   public final ElvavikDao dao;

   public RsvpEventStubMapper(ElvavikDao dao) {
      super();
      this.dao = dao;
   }

   /** Builds an event stub that only carries the id and the stored rsvp status. */
   public final EventStub apply(Integer it) {
      it.getClass();
      int rsvpStatus = this.dao.getRsvpStatus(it);
      // Every other field is null, 0 or false. Example: id 17 with status 2 gives a stub holding
      // just those two values.
      return new EventStub(it.intValue(), null, null, null, null, null, null, 0, 0, 0, 0, null, 0, false, null, false, 0, rsvpStatus, null, null, null);
   }

   @Override
   public Object apply(Object value) {
      return apply((Integer) value);
   }

}
