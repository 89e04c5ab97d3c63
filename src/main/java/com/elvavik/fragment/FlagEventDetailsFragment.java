/*
 * Collects a free-text description of one kind of event problem and files it as a helpdesk case.
 * The event and the problem type arrive in the arguments built by createBundle. The type picks the
 * toolbar title, the analytics label and the case's priority, subject and labels. On Lollipop or
 * newer, a submit with text goes through the API: a cached helpdesk id is used when it is nonzero,
 * otherwise one is fetched, and if that fails one is created; the case is then posted and a
 * success closes the activity. On older versions the case is instead handed to an email app
 * through a chooser.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.base.BaseFragment2;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.EventStub;
import com.elvavik.object.HelpdeskCase;
import com.elvavik.object.HelpdeskHelper;
import com.elvavik.util.Logger;
import com.google.b.o;

/**
 * mType holds one of the five constants below; any other value is treated like OTHER_PROBLEM by
 * every switch in this class.
 */
public class FlagEventDetailsFragment extends BaseFragment2 {

    private int mType;
    private Button mSubmit;
    private EditText mDetails;
    private EventStub mEventStub;
    private TextView mTopLabel;

    /**
     * Problem type codes 10 to 14, written into the bundle by the picker screen and read back in
     * prepareFragment.
     */
    public static final int WRONG_VENUE = 10;
    public static final int WRONG_DATE = 11;
    public static final int LINEUP_ISSUE = 12;
    public static final int DOESNT_EXIST = 13;
    public static final int OTHER_PROBLEM = 14;

    /**
     * Packs the event parcelable and the type code under the keys that prepareFragment reads, so
     * the key strings here and there must match.
     */
    public static Bundle createBundle(EventStub eventStub, int type) {
        Bundle extras = new Bundle();
        extras.putParcelable("event", eventStub);
        extras.putInt("flag_event_type", type);
        return extras;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected String getToolbarTitle() {
        return getTopLabel();
    }

    /**
     * Maps mType to the localized heading used as the toolbar title; it reads strings through
     * mActivity, so the fragment must be attached.
     */
    private String getTopLabel() {
        String topLabel;
        switch (mType) {
            case WRONG_VENUE:
                topLabel = mActivity.getString(R.string.incorrect_venue);
                break;
            case WRONG_DATE:
                topLabel = mActivity.getString(R.string.incorrect_date_time);
                break;
            case LINEUP_ISSUE:
                topLabel = mActivity.getString(R.string.lineup_issue);
                break;
            case DOESNT_EXIST:
                topLabel = mActivity.getString(R.string.event_doesnt_exist);
                break;
            default:
                topLabel = mActivity.getString(R.string.other_problem);
                break;
        }
        return topLabel;
    }

    /**
     * Prefers the event's own title; when that is null it falls back to event_title_format filled
     * with the artist name, then the venue name. Returns null only when there is no event stub.
     */
    private String getArtistLabel() {
        String artistLabel = null;
        if (mEventStub != null) {
            artistLabel = mEventStub.getTitle();
        }
        if (artistLabel == null && mEventStub != null) {
            artistLabel = getString(R.string.event_title_format, mEventStub.getArtistStub().getName(), mEventStub.getVenueStub().getName());
        }
        return artistLabel;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flag_event_details;
    }

    @Override
    protected String getScreenName() {
        return "Report Event Error Screen";
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // A missing event shows a toast and finishes the activity; finish does not stop this
        // method, so the type is still read afterwards.
        mEventStub = getArguments().getParcelable("event");
        if (mEventStub == null) {
            Toast.makeText(mActivity, "An error occurred", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }
        // getInt returns 0 when the key is absent, and 0 falls to the default branches, the same
        // as other problem.
        mType = getArguments().getInt("flag_event_type");
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mSubmit = (Button) mRoot.findViewById(R.id.ffed_submit_button);
        mDetails = (EditText) mRoot.findViewById(R.id.ffed_problem_detail);
        mTopLabel = (TextView) mRoot.findViewById(R.id.ffed_action_title);

        // The heading view shows the event name, while the problem type is shown in the toolbar
        // title.
        mTopLabel.setText(getArtistLabel());

        mDetails.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Pressing the keyboard's Done action submits just like the button; returning false lets
        // the editor's default handling still run.
        mDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCase();
                }
                return false;
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCase();
            }
        });
    }

    /**
     * Logs the click before validating, so an empty attempt is still counted; any non-empty text,
     * even only spaces, moves on.
     */
    private void submitCase() {
        logAnalytics();
        if (mDetails.getText().toString().isEmpty()) {
            Toast.makeText(mActivity, R.string.please_describe_the_problem, Toast.LENGTH_SHORT).show();
        } else {
            fetchIdOrBuildEmail();
        }
    }

    /**
     * API 21 and newer post through the helpdesk API; below that the case is built with the app's
     * user id and sent as an email.
     */
    private void fetchIdOrBuildEmail() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fetchId();
        } else {
            HelpdeskCase helpdeskCase = buildCase(AppSession.getInstance().getUserId());
            sendHelpdeskEmail(helpdeskCase);
        }
    }

    /**
     * The analytics labels follow the type codes; unknown codes are logged as other kind of issue.
     */
    private void logAnalytics() {
        switch (mType) {
            case WRONG_VENUE:
                mAnalyticsHelper.trackButtonClick("Submit incorrect venue");
                break;
            case WRONG_DATE:
                mAnalyticsHelper.trackButtonClick("Incorrect date or time");
                break;
            case LINEUP_ISSUE:
                mAnalyticsHelper.trackButtonClick("Submit Lineup Issue");
                break;
            case DOESNT_EXIST:
                mAnalyticsHelper.trackButtonClick("Submit this event doesn't exist");
                break;
            default:
                mAnalyticsHelper.trackButtonClick("Submit other kind of issue");
                break;
        }
    }

    /**
     * Shows the progress dialog first; each path below ends in makeHelpdeskApiRequest's callbacks
     * or in hideDialogBecauseError, which dismiss it.
     */
    private void fetchId() {
        final ApiClient apiClient = new ApiClient(mActivity);
        mActivity.showProgressDialog(R.string.submitting_report);
        // A nonzero id cached in the session skips both network lookups.
        if(AppSession.getInstance().getHelpdeskId() != 0) {
            makeHelpdeskApiRequest(buildCase(AppSession.getInstance().getHelpdeskId()));
        }
        else {
            apiClient.getHelpdeskCustomerId(new ResponseListener<o>() {
                @Override
                public void onResponse(o response) {
                    // The parser also stores the id in preferences; a value of zero or less means
                    // no customer exists yet, so one is created.
                    int helpdeskUserId = HelpdeskHelper.parseCurrentIdResponseAndSaveIdToPrefs(response);
                    if (helpdeskUserId > 0) {
                        makeHelpdeskApiRequest(buildCase(helpdeskUserId));
                    } else {
                        createHelpdeskId();
                    }
                }

                @Override
                public void onErrorResponse(s e) {
                    Logger.logError("Error fetching Helpdesk Id", e);
                    // While the fragment is still on screen, a lookup failure falls through to
                    // creating a customer; otherwise only the dialog is dismissed.
                    if (isVisible()) {
                        createHelpdeskId();
                    } else {
                        hideDialogBecauseError();
                    }
                }
            });
        }
    }

    /**
     * Asks the API to create a helpdesk customer and files the case under the new id; a
     * non-positive id or an error ends with the error toast.
     */
    private void createHelpdeskId() {
        ApiClient createHelpdeskUser = new ApiClient(mActivity);
        createHelpdeskUser.createHelpdeskCustomer(new ResponseListener<o>() {
            @Override
            public void onResponse(o response) {
                int helpdeskUserId = HelpdeskHelper.parseNewIdResponseAndSaveToPrefs(response);
                if (helpdeskUserId > 0) {
                    makeHelpdeskApiRequest(buildCase(helpdeskUserId));
                } else {
                    Logger.log((Object) "Error creating new helpdesk user");
                    hideDialogBecauseError();
                }
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.logError("An error occurred creating helpdesk user", error);
                hideDialogBecauseError();
            }
        });
    }

    private void makeHelpdeskApiRequest(HelpdeskCase helpdeskCase) {
        if (helpdeskCase != null) {
            // Caching the customer id in the session lets the next report go straight to
            // submission through the nonzero check in fetchId.
            AppSession.getInstance().setHelpdeskId(helpdeskCase.getCustomerId());
            ApiClient apiClient = new ApiClient(mActivity);
            // The report is posted with the event's artist stub, the event itself and the case; a
            // success closes the screen.
            apiClient.submitEventReport(mEventStub.getArtistStub(), mEventStub, helpdeskCase, new ResponseListener<o>() {
                @Override
                public void onResponse(o response) {
                    hideDialogAndFinish();
                }

                @Override
                public void onErrorResponse(s error) {
                    Logger.logError("Error making helpdesk api request", error);
                    hideDialogBecauseError();
                }
            });
        } else {
            hideDialogBecauseError();
        }
    }

    /**
     * Dismisses the progress dialog if the fragment still has an activity, and shows the retry
     * toast only while visible, leaving the screen open so the user can submit again.
     */
    private void hideDialogBecauseError() {
        if (mActivity != null) {
            mActivity.hideProgressDialog();
        }

        if (isVisible()) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the dialog, thanks the user if the fragment is still visible, then finishes the host
     * activity; nothing happens once the activity reference is null.
     */
    private void hideDialogAndFinish() {
        if (mActivity != null) {
            mActivity.hideProgressDialog();

            if (isVisible()) {
                Toast.makeText(mActivity, R.string.thanks_for_feedback_help_make_bit_better, Toast.LENGTH_SHORT).show();
            }

            mActivity.finish();
        }
    }

    /**
     * Turns the event and the typed details into a case. A null artist name, venue name or start
     * time is replaced by placeholder text, so the subject always formats. Example: WRONG_VENUE
     * for artist Band at venue Hall with no start time gives priority 6, subject "Incorrect venue
     * or location for Band @ Hall at NULL START TIME", and the labels Wrong Location and Fan
     * Mobile App.
     */
    private HelpdeskCase buildCase(int customerId) {
        int priority;
        String subject;
        String artist = mEventStub.getArtistStub().getName() != null ? mEventStub.getArtistStub().getName() : "NULL ARTIST";
        String venue = mEventStub.getVenueStub().getName() != null ? mEventStub.getVenueStub().getName() : "NULL VENUE NAME";
        String startTime = mEventStub.getStartsAt() != null ? mEventStub.getStartsAt() : "NULL START TIME";
        HelpdeskCase helpdeskCase = new HelpdeskCase();
        String[] labels;

        switch (mType) {
            case WRONG_VENUE:
                priority = 6;
                subject = String.format("Incorrect venue or location for %s @ %s at %s", artist, venue, startTime);
                labels = new String[]{"Wrong Location", "Fan Mobile App"};
                break;
            case WRONG_DATE:
                priority = 6;
                subject = String.format("Incorrect date or time for %s @ %s at %s", artist, venue, startTime);
                labels = new String[]{"Wrong Date", "Fan Mobile App"};
                break;
            case LINEUP_ISSUE:
                priority = 6;
                subject = String.format("Incorrect lineup for %s @ %s at %s", artist, venue, startTime);
                labels = new String[]{"Wrong Lineup", "Fan Mobile App"};
                break;
            case DOESNT_EXIST:
                priority = 6;
                subject = String.format("Event %s @ %s at %s does not exist", artist, venue, startTime);
                labels = new String[]{"No Event", "Fan Mobile App"};
                break;
            // Other problem and any unknown code get priority 5 and only the Fan Mobile App label.
            default:
                priority = 5;
                subject = String.format("Generic issue for %s @ %s at %s", artist, venue, startTime);
                labels = new String[]{"Fan Mobile App"};
                break;
        }
        helpdeskCase.setCustomerId(customerId);
        helpdeskCase.setPriority(priority);
        helpdeskCase.setSubject(subject);
        helpdeskCase.setLabels(labels);
        helpdeskCase.setMessage(mDetails.getText().toString());
        return helpdeskCase;
    }

    /**
     * Builds the email intent through the helper and opens a chooser titled report_issue; when no
     * app can handle it, nothing is shown and only a log line is written.
     */
    private void sendHelpdeskEmail(HelpdeskCase helpdeskCase) {
        Intent intent = HelpdeskHelper.getFlagEventEmailIntent(helpdeskCase, mEventStub);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.report_issue)));
        } else {
            Logger.log((Object) "no application is available to handle the intent");
        }
    }
}
