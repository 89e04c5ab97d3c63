/*
 * Holds the view model's fully qualified class name as a string key, with a null field typed as
 * that class.
 */
package com.elvavik.screen.flag_feed;

public final class FlagFeedItemDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.elvavik.screen.flag_feed.FlagFeedItemDetailsViewModel";

  static FlagFeedItemDetailsViewModel keepFieldType = null;
}
