/*
 * Holds an AppConfig and reports it as configured only when its feature is both enabled and
 * available.
 */
package unnamed;

public final class ConfigWrapper {
    public final AppConfig config;

    public ConfigWrapper(AppConfig appConfig) {
        this.config = appConfig;
    }

    public final boolean isConfigured() {
        AppConfig appConfig = this.config;
        return appConfig.getFeature().isEnabled() && appConfig.getFeature().isAvailable();
    }

    public final AppConfig getConfig() {
        return this.config;
    }
}
