/*
 * Keeps one navigator per view model, built once by the injected factory from the flow options, so
 * the navigator and its lazily built state last as long as the view model.
 */
package com.elvavik.activity.onboarding;

import androidx.lifecycle.ViewModel;

import unnamed.OnboardingNavigator;

public final class OnboardingFlowViewModel extends ViewModel {

    public final OnboardingNavigator navigator;

    public OnboardingFlowViewModel(OnboardingFlowOptions options,
                                   OnboardingFlowNavigator.OnboardingFlowNavigatorFactory navigatorFactory) {
        this.navigator = navigatorFactory.create(options);
    }

    public final OnboardingNavigator getNavigator() {
        return navigator;
    }

    /**
     * Creates the view model for a given set of flow options.
     */
    public interface OnboardingFlowViewModelFactory {
        OnboardingFlowViewModel create(OnboardingFlowOptions options);
    }
}
