/*
 * Builds FlagFeedItemDetailsViewModel instances for Dagger from three providers: a
 * SupportComponent, an ElvavikDao and a CurrentUser. create wraps the providers, and get pulls one
 * value from each and passes them to newInstance.
 */
package com.elvavik.screen.flag_feed;

import com.elvavik.library.core.database.ElvavikDao;

import unnamed.CurrentUser;
import dagger.internal.Factory;
import dagger.internal.Provider;
import unnamed.SupportComponent;

public final class FlagFeedItemDetailsViewModel_Factory implements Factory<FlagFeedItemDetailsViewModel> {
  private final Provider<SupportComponent> supportComponentProvider;

  private final Provider<ElvavikDao> elvavikDaoProvider;

  private final Provider<CurrentUser> currentUserProvider;

  /**
   * Private, so instances come only from create.
   */
  private FlagFeedItemDetailsViewModel_Factory(
      Provider<SupportComponent> supportComponentProvider,
      Provider<ElvavikDao> elvavikDaoProvider,
      Provider<CurrentUser> currentUserProvider) {
    this.supportComponentProvider = supportComponentProvider;
    this.elvavikDaoProvider = elvavikDaoProvider;
    this.currentUserProvider = currentUserProvider;
  }

  /**
   * Each call asks every provider again and builds a new view model, so whether dependencies are
   * shared depends on the providers' own scoping.
   */
  @Override
  public FlagFeedItemDetailsViewModel get() {
    return newInstance(supportComponentProvider.get(), elvavikDaoProvider.get(), currentUserProvider.get());
  }

  public static FlagFeedItemDetailsViewModel_Factory create(
      Provider<SupportComponent> supportComponentProvider,
      Provider<ElvavikDao> elvavikDaoProvider,
      Provider<CurrentUser> currentUserProvider) {
    return new FlagFeedItemDetailsViewModel_Factory(supportComponentProvider, elvavikDaoProvider, currentUserProvider);
  }

  /**
   * Builds the view model straight from ready-made dependencies, skipping the providers.
   */
  public static FlagFeedItemDetailsViewModel newInstance(SupportComponent supportComponent,
      ElvavikDao elvavikDao, CurrentUser currentUser) {
    return new FlagFeedItemDetailsViewModel(supportComponent, elvavikDao, currentUser);
  }
}
