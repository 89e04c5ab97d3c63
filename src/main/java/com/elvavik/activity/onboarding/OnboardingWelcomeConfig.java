/*
 * Welcome-screen settings, read from feature flags through the companion's factory method.
 */
package com.elvavik.activity.onboarding;

import unnamed.ArgumentsReader;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OnboardingWelcomeConfig {

    public static final Companion companion = new Companion(null);

    /**
     * True when the welcome is shown on a single screen.
     */
    public final boolean singleScreen;

    public OnboardingWelcomeConfig(boolean singleScreen) {
        this.singleScreen = singleScreen;
    }

    public final boolean isSingleScreen() {
        return singleScreen;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            // The marker argument is ignored; this only delegates to the no-argument constructor.
            this();
        }

        public final OnboardingWelcomeConfig fromFeatureFlags(
                ArgumentsReader flags) {
            return new OnboardingWelcomeConfig(
                    flags.containsKey("onboarding_welcome_single_screen"));
        }

        public Companion() {
        }
    }
}
