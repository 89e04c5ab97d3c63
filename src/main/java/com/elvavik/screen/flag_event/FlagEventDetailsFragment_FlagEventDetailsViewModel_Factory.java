/*
 * Supplies FlagEventDetailsViewModel instances. create wraps a provider of the support component,
 * and each get() casts that provider's value to SupportComponent and passes it to newInstance,
 * which calls the view model constructor.
 */
package com.elvavik.screen.flag_event;

import javax.inject.Provider;
import unnamed.SupportComponent;

@SuppressWarnings("unchecked")
public final class FlagEventDetailsFragment_FlagEventDetailsViewModel_Factory implements Provider<FlagEventDetailsFragment.FlagEventDetailsViewModel> {
  private final Provider<?> supportComponentProvider;

  private FlagEventDetailsFragment_FlagEventDetailsViewModel_Factory(
      Provider<?> supportComponentProvider) {
    this.supportComponentProvider = supportComponentProvider;
  }

  @Override
  public FlagEventDetailsFragment.FlagEventDetailsViewModel get() {
    // The provider is untyped, so a value that is not a SupportComponent fails here with a
    // ClassCastException.
    return newInstance((SupportComponent) supportComponentProvider.get());
  }

  public static FlagEventDetailsFragment_FlagEventDetailsViewModel_Factory create(
      Provider<?> supportComponentProvider) {
    return new FlagEventDetailsFragment_FlagEventDetailsViewModel_Factory(supportComponentProvider);
  }

  public static FlagEventDetailsFragment.FlagEventDetailsViewModel newInstance(
      SupportComponent supportComponent) {
    return new FlagEventDetailsFragment.FlagEventDetailsViewModel(supportComponent);
  }
}
