/*
 * Builds NotificationsViewModel instances from a Provider of NotificationsFetcher. create wraps
 * the provider, and get pulls a fetcher and passes it to newInstance, so each get call returns a
 * new view model.
 */
package com.elvavik.screen.notifications;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Provider<NotificationsViewModel> {
  private final Provider<NotificationsFetcher> notificationsFetcherProvider;

  private NotificationsViewModel_Factory(
      Provider<NotificationsFetcher> notificationsFetcherProvider) {
    this.notificationsFetcherProvider = notificationsFetcherProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The provider is queried on every call.
    return newInstance(notificationsFetcherProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<NotificationsFetcher> notificationsFetcherProvider) {
    return new NotificationsViewModel_Factory(notificationsFetcherProvider);
  }

  /**
   * Constructs directly from a fetcher already in hand, with no provider involved.
   */
  public static NotificationsViewModel newInstance(
      NotificationsFetcher notificationsFetcher) {
    return new NotificationsViewModel(notificationsFetcher);
  }
}
