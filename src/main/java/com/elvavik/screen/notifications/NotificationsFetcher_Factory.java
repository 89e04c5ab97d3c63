/*
 * Builds NotificationsFetcher instances for Dagger from four javax.inject providers: an API
 * client, an ElvavikDao, a CacheExpiry and an RxJava Scheduler. create wraps the providers, and
 * get pulls one value from each, in constructor order, for newInstance.
 */
package com.elvavik.screen.notifications;

import com.elvavik.library.core.database.ElvavikDao;

import unnamed.BitApiClient;
import unnamed.CacheExpiry;
import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class NotificationsFetcher_Factory implements Factory<NotificationsFetcher> {
  private final Provider<BitApiClient> coreApiProvider;

  private final Provider<ElvavikDao> elvavikDaoProvider;

  /**
   * Supplies the CacheExpiry that becomes the fetcher's listExpirations argument.
   */
  private final Provider<CacheExpiry> listExpirationsProvider;

  /**
   * Supplies the Scheduler handed to the fetcher; which thread pool it uses is up to the binding.
   */
  private final Provider<Scheduler> schedulerProvider;

  private NotificationsFetcher_Factory(Provider<BitApiClient> coreApiProvider,
      Provider<ElvavikDao> elvavikDaoProvider,
      Provider<CacheExpiry> listExpirationsProvider, Provider<Scheduler> schedulerProvider) {
    this.coreApiProvider = coreApiProvider;
    this.elvavikDaoProvider = elvavikDaoProvider;
    this.listExpirationsProvider = listExpirationsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call asks every provider again and builds a new fetcher, so whether dependencies are
   * shared depends on the providers' own scoping.
   */
  @Override
  public NotificationsFetcher get() {
    return newInstance(coreApiProvider.get(), elvavikDaoProvider.get(), listExpirationsProvider.get(), schedulerProvider.get());
  }

  public static NotificationsFetcher_Factory create(Provider<BitApiClient> coreApiProvider,
      Provider<ElvavikDao> elvavikDaoProvider,
      Provider<CacheExpiry> listExpirationsProvider, Provider<Scheduler> schedulerProvider) {
    return new NotificationsFetcher_Factory(coreApiProvider, elvavikDaoProvider, listExpirationsProvider, schedulerProvider);
  }

  /**
   * Builds the fetcher straight from ready-made dependencies, in the same order the constructor
   * takes them.
   */
  public static NotificationsFetcher newInstance(BitApiClient coreApi, ElvavikDao elvavikDao,
      CacheExpiry listExpirations, Scheduler scheduler) {
    return new NotificationsFetcher(coreApi, elvavikDao, listExpirations, scheduler);
  }
}
