/*
 * Supplies the details view model's Class object through create. The className field records that
 * type, and the private constructor prevents instances.
 */
package com.elvavik.screen.flag_event;

public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_KeyModule_ProvideMapKey {
  FlagEventDetailsFragment.FlagEventDetailsViewModel className;

  private FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_KeyModule_ProvideMapKey() {}

  public static Class<?> create() {
    return FlagEventDetailsFragment.FlagEventDetailsViewModel.class;
  }
}
