/*
 * Supplies AddMissingEventDetailsViewModel instances as a javax.inject.Provider. create wraps a
 * provider of the support component. Each get call pulls a component from that provider and builds
 * a new view model through newInstance.
 */
package com.elvavik.screen.artist;

import javax.inject.Provider;
import unnamed.SupportComponent;

public final class AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_Factory implements Provider<AddMissingEventPopupActivity.AddMissingEventDetailsViewModel> {
  private final Provider<?> supportComponentProvider;

  private AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_Factory(
      Provider<?> supportComponentProvider) {
    this.supportComponentProvider = supportComponentProvider;
  }

  @Override
  public AddMissingEventPopupActivity.AddMissingEventDetailsViewModel get() {
    // The wildcard provider's result is cast here, so a provider of the wrong type fails with
    // ClassCastException only when get is called.
    return newInstance((SupportComponent) supportComponentProvider.get());
  }

  public static AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_Factory create(
      Provider<?> supportComponentProvider) {
    return new AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_Factory(supportComponentProvider);
  }

  public static AddMissingEventPopupActivity.AddMissingEventDetailsViewModel newInstance(
      SupportComponent supportComponent) {
    return new AddMissingEventPopupActivity.AddMissingEventDetailsViewModel(supportComponent);
  }
}
