/*
 * Holds the view model's binary class name as a string key, and keepFieldType references the same
 * type.
 */
package com.elvavik.screen.flag_event;

public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.elvavik.screen.flag_event.FlagEventDetailsFragment$FlagEventDetailsViewModel";

  static FlagEventDetailsFragment.FlagEventDetailsViewModel keepFieldType;

}
