/*
 * Provider that builds a new AnalyticsEventUploader on each get from four injected
 * DependencyProviders. The create method and the constructor only store the providers, and nothing
 * is resolved until get. get pulls shared preferences, a PreferenceStore2, a MetricsClient and a
 * metrics builder object, in that order.
 */
package unnamed;

import javax.inject.Provider;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

public final class MetricsClientFactory implements Provider {
  public static Provider create(DependencyProvider preferences, DependencyProvider configProvider, DependencyProvider metricsClient, DependencyProvider metricsClientBuilder) {
    return new MetricsClientFactory(preferences, configProvider, metricsClient, metricsClientBuilder);
  }

  public final DependencyProvider preferences;
  public final DependencyProvider configProvider;
  public final DependencyProvider metricsClient;
  public final DependencyProvider metricsClientBuilder;

  public MetricsClientFactory(DependencyProvider preferences, DependencyProvider configProvider, DependencyProvider metricsClient, DependencyProvider metricsClientBuilder) {
    this.preferences = preferences;
    this.configProvider = configProvider;
    this.metricsClient = metricsClient;
    this.metricsClientBuilder = metricsClientBuilder;
  }

  @Override
  public final Object get() {
    return new AnalyticsEventUploader(
            (SharedPreferences) preferences.get(),
            (PreferenceStore2) configProvider.get(),
            (MetricsClient) metricsClient.get(),
            (com.snapchat.kit.sdk.core.metrics.b.a) metricsClientBuilder.get());
  }
}
