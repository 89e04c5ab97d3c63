/*
 * Dagger factory for EditProfileViewModel. create() captures six providers. Each get() asks every
 * provider for its value, in constructor-parameter order, and passes them to newInstance, which
 * calls the view model constructor directly. newInstance can also be used on its own when the
 * dependencies are already at hand.
 */
package com.elvavik.screen.settings.profile;

import android.content.Context;

import com.elvavik.library.core.preference.AppPreferences;
import com.google.gson.Gson;

import unnamed.AnalyticsHelper;
import unnamed.BitApiClient;
import com.elvavik.library.core.CoroutineDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<BitApiClient> bitApiProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  /**
   * Private so that instances come only from create(); the providers are stored as given and are
   * not read until get().
   */
  private EditProfileViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider, Provider<BitApiClient> bitApiProvider,
      Provider<CoroutineDispatchers> dispatchersProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.bitApiProvider = bitApiProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Calls each provider's get() at the moment the view model is requested, not when the factory is
   * built, so the values reflect that moment.
   */
  @Override
  public EditProfileViewModel get() {
    return newInstance(contextProvider.get(), preferencesProvider.get(), bitApiProvider.get(), dispatchersProvider.get(), gsonProvider.get(), analyticsHelperProvider.get());
  }

  public static EditProfileViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider, Provider<BitApiClient> bitApiProvider,
      Provider<CoroutineDispatchers> dispatchersProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new EditProfileViewModel_Factory(contextProvider, preferencesProvider, bitApiProvider, dispatchersProvider, gsonProvider, analyticsHelperProvider);
  }

  /**
   * Argument order must match EditProfileViewModel's constructor exactly; get() relies on the same
   * order when forwarding provider values.
   */
  public static EditProfileViewModel newInstance(Context context, AppPreferences preferences,
      BitApiClient bitApi, CoroutineDispatchers dispatchers, Gson gson, AnalyticsHelper analyticsHelper) {
    return new EditProfileViewModel(context, preferences, bitApi, dispatchers, gson, analyticsHelper);
  }
}
