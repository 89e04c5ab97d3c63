/*
 * Holder for the view model's binding: BindsModule maps TicketmasterFindingTicketsViewModel to
 * ViewModel, and KeyModule supplies its fully qualified class name as the string key.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import androidx.lifecycle.ViewModel;

public final class TicketmasterFindingTicketsViewModel_HiltModules {
  /**
   * Private constructors keep these holders from being instantiated.
   */
  private TicketmasterFindingTicketsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TicketmasterFindingTicketsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsViewModel";
    }
  }
}
