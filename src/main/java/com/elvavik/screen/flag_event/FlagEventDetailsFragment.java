/*
 * Second step of reporting an event problem: the user enters details for a problem type chosen
 * earlier, and the report is sent. prepareFragment reads the event and type code from the
 * arguments. The toolbar title comes from the type code, and the action title comes from the
 * event. Both the keyboard Done action and the submit button go through submitCase, which logs
 * analytics and then rejects empty text. Submission goes through the SupportComponent held by the
 * view model while a progress dialog is shown. On success the user is thanked and the activity
 * finishes. On error the screen stays open with a toast.
 */
package com.elvavik.screen.flag_event;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.EventStub;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.RxSchedulers;
import unnamed.SupportComponent;

public class FlagEventDetailsFragment extends Hilt_FlagEventDetailsFragment
{

    /**
     * Uses the same "event" and "flag_event_type" keys that prepareFragment reads back.
     */
    public static FlagEventDetailsFragment create(EventStub eventStub, int type)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", eventStub);
        bundle.putInt("flag_event_type", type);

        FlagEventDetailsFragment fragment = new FlagEventDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private final String TAG = FlagEventDetailsFragment.class.getSimpleName();

    private EditText mDetails;
    private FlagEventDetailsViewModel mFlagEventViewModel;
    private EventStub mEventStub;
    /**
     * Codes 10 to 13 map to specific problems. Any other value, such as 14, 0 or -1, falls into
     * the "other" branch of getTopLabel and logAnalytics.
     */
    private int mType;

    @Override
    public String getScreenName()
    {
        return "Report Event Error Screen";
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_flag_event_details;
    }

    @Override
    public int getHomeAsUpIndicator()
    {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public String getToolbarTitle()
    {
        return getTopLabel();
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState)
    {
        // The view model only carries the SupportComponent used by submitEventIssueMessage.
        mFlagEventViewModel = new ViewModelProvider(this).get(FlagEventDetailsViewModel.class);

        mEventStub = safeRequireArguments().getParcelable("event");
        if (mEventStub == null) {
            Toast.makeText(mActivity, "An error occurred", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }

        // Bundle.getInt returns 0 when the key is absent, which is handled as "other problem".
        mType = safeRequireArguments().getInt("flag_event_type");
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        Button mSubmit = mRoot.findViewById(R.id.ffed_submit_button);
        TextView actionTitle = mRoot.findViewById(R.id.ffed_action_title);
        mDetails = mRoot.findViewById(R.id.ffed_problem_detail);

        // The toolbar shows the problem type, and this title shows which event is being reported.
        String topLeft = getArtistLabel();

        actionTitle.setText(topLeft);

        mDetails.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Returning false leaves the editor's default Done handling in place. Done on empty text
        // only shows the prompt toast.
        mDetails.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                submitCase();
            }
            return false;
        });

        mSubmit.setOnClickListener(view -> submitCase());

    }

    @Override
    public void onDestroy()
    {
        // hideDialogAndFinish also runs here when the screen goes for good (this fragment removed or
        // the activity finishing), so leaving it during a pending submit still hides the progress
        // dialog and finishes the activity. A configuration change (rotation) that recreates the
        // screen only hides the dialog, and the recreated screen keeps the typed text.
        super.onDestroy();
        if (isRemoving() || mActivity == null || mActivity.isFinishing()) {
            hideDialogAndFinish();
        } else {
            mActivity.hideProgressDialog();
        }
    }

    private void submitCase()
    {
        logAnalytics();
        // The text is not trimmed, so input that is only spaces counts as non-empty and is
        // submitted.
        if (mDetails.getText().toString().isEmpty()) {
            Toast.makeText(mActivity, R.string.please_describe_the_problem, Toast.LENGTH_SHORT).show();
            return;
        }
        submitEventIssueMessage();
    }

    private String getTopLabel()
    {
        // Example: code 12 gives the lineup issue label, and 14 takes the default branch and gives
        // the "other problem" label.
        switch (mType) {
            case 10:
                return mActivity.getString(R.string.incorrect_venue);
            case 11:
                return mActivity.getString(R.string.incorrect_date_time);
            case 12:
                return mActivity.getString(R.string.lineup_issue);
            case 13:
                return mActivity.getString(R.string.event_doesnt_exist);
            default:
                return mActivity.getString(R.string.other_problem);

        }
    }

    private String getArtistLabel()
    {
        // Falls back from the event title to "artist, venue" via event_title_format. A missing
        // venue becomes "". The result is null only when there is no event.
        String title = null;
        if(mEventStub != null)
        {
            title = mEventStub.getTitle();
        }
        if(title == null && mEventStub != null)
        {
            title = getString(R.string.event_title_format, mEventStub.getArtistName(),
                                mEventStub.getVenueNameOr(""));
        }
        return title;
    }

    private void logAnalytics()
    {
        // Labels follow the same code mapping as getTopLabel. This runs on every submit attempt,
        // including one rejected for empty text.
        switch (mType)
        {
            case 10:
                mAnalyticsHelper.trackEvent("Button Click", "Submit incorrect venue");
                break;
            case 11:
                mAnalyticsHelper.trackEvent("Button Click", "Incorrect date or time");
                break;
            case 12:
                mAnalyticsHelper.trackEvent("Button Click", "Submit Lineup Issue");
                break;
            case 13:
                mAnalyticsHelper.trackEvent("Button Click", "Submit this event doesn't exist");
                break;
            default:
                mAnalyticsHelper.trackEvent("Button Click", "Submit other kind of issue");
        }
    }

    private void submitEventIssueMessage()
    {
        // Both subscribe callbacks below hide this dialog, so it stays up only while the request
        // is pending.
        mActivity.showProgressDialog(R.string.submitting_report);


        // Sends the event, the type code and the raw details text. Success finishes the screen,
        // and failure keeps it open.
        Disposable s = mFlagEventViewModel.getSupportComponent().submitFlagEvent(mActivity, mEventStub, mType, mDetails.getText().toString()).subscribeOn(RxSchedulers.io()).subscribe((r) -> {
            Log2.logWarning(TAG, r);
            hideDialogAndFinish();
        }, (e) -> {
            Log2.logWarning(TAG, e);
            hideDialogBecauseError();
        });
        // Keeps the subscription in the fragment's destroy-time disposable collection.
        getDisposablesForOnDestroy().add(s);
    }

    private void hideDialogAndFinish()
    {
        if (mActivity != null) {
            mActivity.hideProgressDialog();
            // The thanks toast appears only while the fragment is visible, but the activity
            // finishes either way.
            if (isVisible()) {
                Toast.makeText(mActivity, R.string.thanks_for_feedback_help_make_bit_better, Toast.LENGTH_SHORT).show();
            }
            mActivity.finish();
        }
    }

    private void hideDialogBecauseError()
    {
        if (mActivity != null) {
            mActivity.hideProgressDialog();
        }
        // The screen is not finished, so the typed details remain and the user can submit again.
        if (isVisible()) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options)
    {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options)
    {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
    }

    /**
     * Holds the SupportComponent passed in by the factory class so the fragment can reach it
     * through ViewModelProvider.
     */
    public static class FlagEventDetailsViewModel extends ViewModel
    {
        private final SupportComponent supportComponent;

        public FlagEventDetailsViewModel(SupportComponent supportComponent)
        {
            this.supportComponent = supportComponent;
        }

        public SupportComponent getSupportComponent()
        {
            return supportComponent;
        }
    }
}
