/*
 * Wires one SnapKitDependencies into the SnapKit API and config. The builder must receive the
 * dependencies before build. The component then wraps them in a ConfigProvider, passes that to
 * ClientProviderFactory, wraps the result with DoubleChecks.provider and keeps it as
 * clientProvider. getSnapKitApi and getSnapKitConfig both draw their SnapKitClient from that
 * provider. The config also reads the required dependency getters and fails with the same message
 * when one returns null.
 */
package unnamed;

import android.content.Context;

import com.snapchat.kit.sdk.core.metrics.model.KitPluginType;

public final class SnapKitComponent implements SnapKitComponentApi {
    public SnapKitDependencies snapKitDependencies;
    public DependencyProvider configProvider;
    public DependencyProvider clientProvider;

    public static SnapKitComponentBuilder builder() {
        return new SnapKitComponentBuilder((byte) 0);
    }

    @Override
    public final SnapKitApi getSnapKitApi() {
        return SnapKitApiFactory.create((SnapKitClient) this.clientProvider.get());
    }

    /**
     * Arguments are evaluated left to right, so the first null required getter throws before later
     * ones are read. getExtraSetting is not checked and is passed as it comes.
     */
    @Override
    public final SnapKitConfig getSnapKitConfig() {
        return SnapKitConfigFactory.create((Context) Preconditions4.checkNotNull(this.snapKitDependencies.getContext(), "Cannot return null from a non-@Nullable component method"), (String) Preconditions4.checkNotNull(this.snapKitDependencies.getPrimaryValue(), "Cannot return null from a non-@Nullable component method"), (String) Preconditions4.checkNotNull(this.snapKitDependencies.getSecondaryValue(), "Cannot return null from a non-@Nullable component method"), (SnapKitClient) this.clientProvider.get(), (MetricsConfig) Preconditions4.checkNotNull(this.snapKitDependencies.getMetricsConfig(), "Cannot return null from a non-@Nullable component method"), NodFactory.create((NodSource) Preconditions4.checkNotNull(this.snapKitDependencies.getNodSource(), "Cannot return null from a non-@Nullable component method")), (KitPluginType) Preconditions4.checkNotNull(this.snapKitDependencies.getKitPluginType(), "Cannot return null from a non-@Nullable component method"), this.snapKitDependencies.getExtraSetting());
    }

    public SnapKitComponent(SnapKitComponentBuilder snapKitComponentBuilder) {
        this.snapKitDependencies = SnapKitComponentBuilder.getDependencies(snapKitComponentBuilder);
        // configProvider is assigned inside the call's argument, so it is set before
        // ClientProviderFactory.create sees it. Both reads of the builder's dependencies return
        // the same reference.
        this.clientProvider = DoubleChecks.provider(ClientProviderFactory.create(this.configProvider = new ConfigProvider(SnapKitComponentBuilder.getDependencies(snapKitComponentBuilder))));
    }

    public SnapKitComponent(SnapKitComponentBuilder snapKitComponentBuilder, byte marker) {
        this(snapKitComponentBuilder);
    }

    public static final class SnapKitComponentBuilder {
        public SnapKitDependencies snapKitDependencies;

        /**
         * The byte marker is ignored, and this constructor only delegates to the no-argument one,
         * as the component's byte constructor does.
         */
        public SnapKitComponentBuilder(byte marker) {
            this();
        }

        public SnapKitComponentBuilder() {
        }

        public static SnapKitDependencies getDependencies(SnapKitComponentBuilder builder) {
            return builder.snapKitDependencies;
        }

        public final SnapKitComponentBuilder setDependency(SnapKitDependencies snapKitDependencies) {
            // Rejects null here, at set time, rather than waiting for build.
            this.snapKitDependencies = (SnapKitDependencies) Preconditions4.requireNonNull(snapKitDependencies);
            return this;
        }

        public final SnapKitComponentApi build() {
            // Reaching IllegalStates.raise means setDependency was never called, and null is
            // returned only if raise returns.
            if (this.snapKitDependencies != null) {
                return new SnapKitComponent(this, (byte) 0);
            }
            IllegalStates.raise(SnapKitDependencies.class.getCanonicalName(), " must be set");
            return null;
        }
    }

    public static final class ConfigProvider implements DependencyProvider {
        public final SnapKitDependencies snapKitDependencies;

        public ConfigProvider(SnapKitDependencies snapKitDependencies) {
            this.snapKitDependencies = snapKitDependencies;
        }

        @Override
        public final Object get() {
            // The null check runs on every get, since the result is not stored.
            return (MetricsConfig) Preconditions4.checkNotNull(this.snapKitDependencies.getDefaultMetricsConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
