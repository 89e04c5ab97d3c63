/*
 * Declares the single method that injects dependencies into a FlagEventDetailsFragment.
 */
package com.elvavik.screen.flag_event;

public interface FlagEventDetailsFragment_GeneratedInjector {
  void injectFlagEventDetailsFragment(FlagEventDetailsFragment flagEventDetailsFragment);
}
