package unnamed;

import com.elvavik.activity.onboarding.OnboardingWelcomeConfig;
import com.elvavik.library.core.base.BaseActivity;

import java.util.List;

/**
 * Every step event carries both the host activity and the step it concerns.
 */
public interface OnboardingNavigator {
    void onAttach(BaseActivity activity, OnboardingStep step);

    void onBack(BaseActivity activity, OnboardingStep step);

    void onComplete(BaseActivity activity, OnboardingStep step);

    void onDestroy(BaseActivity activity, OnboardingStep step);

    void onDetach(BaseActivity activity, OnboardingStep step);

    void onDismiss(BaseActivity activity, OnboardingStep step);

    /**
     * The two getters take no step and read state that spans the whole flow.
     */
    StepInfo getStepInfo();

    OnboardingWelcomeConfig getOnboardingState();

    void onNext(BaseActivity activity, OnboardingStep step);

    void onPause(BaseActivity activity, OnboardingStep step);

    /**
     * Both lists come in raw form, with element types left to the caller.
     */
    void onPermissionsResult(BaseActivity activity, OnboardingStep step, int requestCode, List permissions, List permissionStatuses);

    void onReset(BaseActivity activity, OnboardingStep step);

    void onResult(BaseActivity activity, boolean valid, OnboardingStep step);

    void onResume(BaseActivity activity, OnboardingStep step);

    void onSelectionsChanged(BaseActivity activity, OnboardingStep step, List selectedOptions);

    void onSaveState(BaseActivity activity, OnboardingStep step);

    void onStart(BaseActivity activity, OnboardingStep step);

    void onStop(BaseActivity activity, OnboardingStep step);

    /**
     * Passes a returnKey string alongside the validity flag.
     */
    void onSubmit(BaseActivity activity, OnboardingStep step, boolean valid, String returnKey);

    void onUpdate(BaseActivity activity, OnboardingStep step, boolean valid);

    /**
     * minSelections comes with the current selections, so an implementation can compare the two.
     */
    void showOptions(BaseActivity activity, OnboardingStep step, int minSelections, List selectedOptions);

    void showPrompt(BaseActivity activity, OnboardingStep step, boolean valid);

    void skipStep(BaseActivity activity, OnboardingStep step);
}
