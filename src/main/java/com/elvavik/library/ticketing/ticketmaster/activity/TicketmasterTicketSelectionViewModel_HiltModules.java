/*
 * Contains the binding modules for TicketmasterTicketSelectionViewModel: KeyModule supplies its
 * fully qualified class name as the map key, and BindsModule binds the view model as a ViewModel.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import androidx.lifecycle.ViewModel;

public final class TicketmasterTicketSelectionViewModel_HiltModules {
  private TicketmasterTicketSelectionViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {

      // The string must exactly match the view model's class name for the key to resolve.
      return "com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TicketmasterTicketSelectionViewModel vm);
  }
}
