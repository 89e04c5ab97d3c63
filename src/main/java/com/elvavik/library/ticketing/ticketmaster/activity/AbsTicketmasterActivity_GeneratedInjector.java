/*
 * Injection entry point that the activity's component is cast to, to fill an
 * AbsTicketmasterActivity.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

public interface AbsTicketmasterActivity_GeneratedInjector {
  void injectAbsTicketmasterActivity(AbsTicketmasterActivity absTicketmasterActivity);
}
