package com.elvavik.library.search.discover;

public abstract class DiscoverHomeFragmentInjector {
  /**
   * Assigns the field directly, so discoverHomeViewModelFactory must not be private for this same-package
   * write to compile.
   */
  public static void injectFactory(DiscoverHomeFragment target,
      DiscoverHomeViewModel.Factory factory) {
    target.discoverHomeViewModelFactory = factory;
  }
}
