/*
 * Declares the member-injection method that fills in a FlagFeedItemDetailsFragment's dependencies.
 */
package com.elvavik.screen.flag_feed;

public interface FlagFeedItemDetailsFragment_GeneratedInjector {
  void injectFlagFeedItemDetailsFragment(FlagFeedItemDetailsFragment flagFeedItemDetailsFragment);
}
