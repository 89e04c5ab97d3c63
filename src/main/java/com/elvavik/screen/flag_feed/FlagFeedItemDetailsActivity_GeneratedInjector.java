/*
 * Declares the member-injection method that fills in a FlagFeedItemDetailsActivity's dependencies.
 */
package com.elvavik.screen.flag_feed;

public interface FlagFeedItemDetailsActivity_GeneratedInjector {
  void injectFlagFeedItemDetailsActivity(
      FlagFeedItemDetailsActivity flagFeedItemDetailsActivity);
}
