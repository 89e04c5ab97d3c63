/*
 * Declares the callbacks an onboarding flow receives from its steps. Each lifecycle, navigation or
 * result hook gets the host BaseActivity and the NavigationFragment step involved, and two getters
 * expose flow state and the welcome config. The static showRsvpPrompt stands apart from the step
 * hooks: it builds and shows a three-button AlertDialog whose buttons run caller-supplied
 * Runnables.
 */
package unnamed;

import android.app.AlertDialog;

import com.elvavik.R;
import com.elvavik.activity.onboarding.OnboardingWelcomeConfig;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;

import java.util.List;

public interface OnboardingNavigator {
    void onAttach(BaseActivity activity, NavigationFragment step);

    void onBack(BaseActivity activity, NavigationFragment step);

    void onComplete(BaseActivity activity, NavigationFragment step);

    void onDestroy(BaseActivity activity, NavigationFragment step);

    void onDetach(BaseActivity activity, NavigationFragment step);

    void onDismiss(BaseActivity activity, NavigationFragment step);

    OnboardingFlowState getStepInfo();

    OnboardingWelcomeConfig getOnboardingState();

    void onNext(BaseActivity activity, NavigationFragment step);

    void onPause(BaseActivity activity, NavigationFragment step);

    /**
     * Both lists hold source ids.
     */
    void onPermissionsResult(BaseActivity activity, NavigationFragment step, int requestCode, List<Integer> permissions, List<Integer> permissionStatuses);

    void onReset(BaseActivity activity, NavigationFragment step);

    /**
     * Here the flag comes before the step, unlike onSubmit and onUpdate, which take it after.
     */
    void onResult(BaseActivity activity, boolean valid, NavigationFragment step);

    void onResume(BaseActivity activity, NavigationFragment step);

    void onSelectionsChanged(BaseActivity activity, NavigationFragment step, List<Integer> selectedOptions);

    void onSaveState(BaseActivity activity, NavigationFragment step);

    void onStart(BaseActivity activity, NavigationFragment step);

    void onStop(BaseActivity activity, NavigationFragment step);

    void onSubmit(BaseActivity activity, NavigationFragment step, boolean valid, String returnKey);

    void onUpdate(BaseActivity activity, NavigationFragment step, boolean valid);

    /**
     * minSelections and a raw selectedOptions list are passed here, unlike the List<Integer> that
     * onSelectionsChanged takes.
     */
    void showOptions(BaseActivity activity, NavigationFragment step, int minSelections, List selectedOptions);

    void showPrompt(BaseActivity activity, NavigationFragment step, boolean valid);

    void skipStep(BaseActivity activity, NavigationFragment step);

    /**
     * The live chat's end-of-show prompt, greeting the user by their chat name: rating the show
     * when its artist is tracked, else following the artist; seeing the artist; or closing.
     */
    static void showRsvpPrompt(BaseActivity activity, EventStub event, String chatName,
                               Runnable onPrimary, Runnable onArtist, Runnable onDismiss) {
        // The rate label needs a non-null artist stub whose tracked status is exactly 1, and a
        // null stub or any other status picks the follow label.
        boolean tracked = event.getArtistStub() != null && event.getArtistStub().getTrackedStatus() == 1;
        // A null chatName switches to the anonymous title rather than formatting null into it.
        // Each button dismisses the dialog and runs its Runnable, while closing it by back press
        // or outside touch runs none of them, since no cancel listener is set.
        new AlertDialog.Builder(activity)
                .setTitle(chatName != null ? activity.getString(R.string.chat_rsvp_prompt_title, chatName)
                        : activity.getString(R.string.chat_rsvp_prompt_title_anonymous))
                .setMessage(activity.getString(R.string.chat_rsvp_prompt_message, event.getArtistName()))
                .setPositiveButton(tracked ? R.string.chat_rsvp_prompt_rate : R.string.chat_rsvp_prompt_follow,
                        (dialog, which) -> onPrimary.run())
                .setNeutralButton(R.string.chat_rsvp_prompt_artist, (dialog, which) -> onArtist.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onDismiss.run())
                .show();
    }
}
