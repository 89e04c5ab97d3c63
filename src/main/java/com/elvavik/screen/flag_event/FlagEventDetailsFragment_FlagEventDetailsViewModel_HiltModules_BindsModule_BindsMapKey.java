/*
 * Supplies the details view model's Class object through create. The className field records the
 * same type, and the private constructor blocks instantiation.
 */
package com.elvavik.screen.flag_event;

public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_BindsModule_BindsMapKey {
  FlagEventDetailsFragment.FlagEventDetailsViewModel className;

  private FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_BindsModule_BindsMapKey() {}

  public static Class<?> create() {
    return FlagEventDetailsFragment.FlagEventDetailsViewModel.class;
  }
}
