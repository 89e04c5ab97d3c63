/*
 * Holds a Context, a Logger4, a TwitterAuthConfig, an executor and a debug flag, all final, filled
 * through the nested builder. The builder keeps the application context and reports a null Context
 * or auth config through Checks.reportNull. build copies the builder's current fields, so any that
 * were never set arrive as null.
 */
package unnamed;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.util.concurrent.ExecutorService;

public class TwitterCoreSettings {
    public final Context context;
    public final Logger4 authProvider;
    public final TwitterAuthConfig authConfig;
    public final ExecutorService executor;
    /**
     * Boxed so that it stays null when setDebugMode was never called.
     */
    public final Boolean debugMode;

    public TwitterCoreSettings(Context context, Logger4 authProvider, TwitterAuthConfig authConfig, ExecutorService executor, Boolean debugMode) {
        this.context = context;
        this.authProvider = authProvider;
        this.authConfig = authConfig;
        this.executor = executor;
        this.debugMode = debugMode;
    }

    public static class TwitterCoreSettingsBuilder {
        public final Context context;
        public Logger4 authProvider;
        public TwitterAuthConfig authConfig;
        public ExecutorService executor;
        public Boolean debugMode;

        public TwitterCoreSettingsBuilder(Context context) {
            if (context == null) {
                Checks.reportNull("Context must not be null.");
                // throw null raises NullPointerException, so construction stops even if reportNull
                // returns normally.
                throw null;
            } else {
                // Keeps the application context rather than the one passed in, so the settings do
                // not hold on to a shorter-lived context.
                this.context = context.getApplicationContext();
            }
        }

        public TwitterCoreSettings build() {
            return new TwitterCoreSettings(this.context, this.authProvider, this.authConfig, this.executor, this.debugMode);
        }

        /**
         * The boolean is autoboxed into the Boolean field.
         */
        public TwitterCoreSettingsBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public TwitterCoreSettingsBuilder setAuthConfig(TwitterAuthConfig authConfig) {
            if (authConfig != null) {
                this.authConfig = authConfig;
                return this;
            }
            Checks.reportNull("TwitterAuthConfig must not be null.");
            // A null config leaves any earlier config in place but returns null instead of this
            // builder, so a call chained on the result throws NullPointerException.
            return null;
        }
    }
}
