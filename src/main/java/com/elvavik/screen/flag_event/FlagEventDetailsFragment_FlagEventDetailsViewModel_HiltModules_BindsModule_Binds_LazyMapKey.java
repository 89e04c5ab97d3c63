/*
 * Holds the nested view model's binary class name as a string key, and keepFieldType keeps a
 * reference to its type.
 */
package com.elvavik.screen.flag_event;

public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.elvavik.screen.flag_event.FlagEventDetailsFragment$FlagEventDetailsViewModel";

  static FlagEventDetailsFragment.FlagEventDetailsViewModel keepFieldType;

}
