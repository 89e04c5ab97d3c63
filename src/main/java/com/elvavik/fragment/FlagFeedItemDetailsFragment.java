/*
 * Collects a description of a problem with one activity feed item and files it as a helpdesk case.
 * The feed item id and the problem type come from the arguments built by createBundle. The item
 * itself is loaded from the local database so its post text can be quoted in the case. With text
 * entered on Lollipop or newer, HelpdeskHelper.fetchId resolves a helpdesk id and calls back into
 * mIdFetchedListener, which posts the case and goes back on success. Older versions send the case
 * by email through a chooser.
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
import com.elvavik.database.DatabaseHelper;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.HelpdeskCase;
import com.elvavik.object.HelpdeskHelper;
import com.elvavik.util.Logger;
import com.google.b.o;

/**
 * mType holds one of the four constants below; any other value falls to the default branch of
 * every switch here.
 */
public class FlagFeedItemDetailsFragment extends BaseFragment2 {

    private TextView mTopLabel;
    private int mType;
    private Button mSubmit;
    private EditText mDetails;
    private int mFeedId;
    private ActivityFeedItem mFeedItem;

    /**
     * Type codes 20, 21, 22 and 24, written into the bundle by createBundle.
     */
    public static final int ANNOYING = 20;
    public static final int OFFENSIVE = 21;
    public static final int INCORRECT = 22;
    public static final int OTHER_PROBLEM = 24;

    /**
     * The keys here must match the ones prepareFragment reads.
     */
    public static Bundle createBundle(int feedId, int type) {
        Bundle extras = new Bundle();
        extras.putInt("activity_id", feedId);
        extras.putInt("flag_feed_item_type", type);
        return extras;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.report_issue);
    }

    /**
     * Heading for the chosen problem type, shown in the view above the text box; the toolbar
     * always shows report_issue.
     */
    private String getTopLabel() {
        String topLabel;
        switch (mType) {
            case ANNOYING:
                topLabel = mActivity.getString(R.string.it_is_annoying_or_not_interesting);
                break;
            case OFFENSIVE:
                topLabel = mActivity.getString(R.string.it_is_abusive_offensive_or_malicious);
                break;
            case INCORRECT:
                topLabel = mActivity.getString(R.string.this_information_is_incorrect);
                break;
            default:
                topLabel = mActivity.getString(R.string.other_problem);
                break;
        }
        return topLabel;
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
        // getInt yields 0 for a missing id, so a missing or non-positive id shows a toast and
        // finishes; finish does not stop this method, so the type and the database lookup still
        // run.
        mFeedId = getArguments().getInt("activity_id");
        if (mFeedId <= 0) {
            Toast.makeText(mActivity, "An error occurred", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }
        mType = getArguments().getInt("flag_feed_item_type");
        // The database may hold no such item, in which case this is null; buildCase checks for
        // null before quoting the post.
        mFeedItem = DatabaseHelper.getInstance(mActivity).getSingleActivityFeedItem(mFeedId);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mSubmit = (Button) mRoot.findViewById(R.id.ffed_submit_button);
        mDetails = (EditText) mRoot.findViewById(R.id.ffed_problem_detail);
        mTopLabel = (TextView) mRoot.findViewById(R.id.ffed_action_title);

        mTopLabel.setText(getTopLabel());
        mDetails.setImeOptions(EditorInfo.IME_ACTION_DONE);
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
     * Analytics is logged on every attempt, empty or not. The progress dialog opened before
     * fetchId is closed by each branch of mIdFetchedListener.
     */
    private void submitCase() {
        logAnalytics();
        if (mDetails.getText().toString().isEmpty()) {
            Toast.makeText(mActivity, R.string.please_describe_the_problem, Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                HelpdeskHelper helpdeskHelper = new HelpdeskHelper();
                mActivity.showProgressDialogWithText(mActivity.getString(R.string.submitting_report));
                helpdeskHelper.fetchId(mActivity, mIdFetchedListener);
            } else {
                // Below API 21 the app's user id is used as the customer id for the emailed case.
                HelpdeskCase helpdeskCase = buildCase(AppSession.getInstance().getUserId());
                sendHelpdeskEmail(helpdeskCase);
            }
        }
    }

    private void logAnalytics() {
        switch (mType) {
            case ANNOYING:
                mAnalyticsHelper.trackButtonClick("Submit annoying or not interesting ");
                break;
            case OFFENSIVE:
                mAnalyticsHelper.trackButtonClick("Submit abusive or offensive");
                break;
            case INCORRECT:
                mAnalyticsHelper.trackButtonClick("Submit incorrect information");
                break;
            default:
                mAnalyticsHelper.trackButtonClick("Submit other kind of issue");
                break;
        }
    }

    /**
     * Receives the result of the id lookup; only a null error together with a positive id leads to
     * posting the report for mFeedId. A successful post hides the dialog and goes back. Any
     * failure hides the dialog and shows a generic error toast, leaving the typed text in place so
     * the user can retry.
     */
    HelpdeskHelper.OnHelpdeskIdFetchedListener mIdFetchedListener = new HelpdeskHelper.OnHelpdeskIdFetchedListener() {
        @Override
        public void onHelpdeskIdFetched(int helpdeskUserId, s error) {
            Logger.log((Object) ("Helpdesk id: " + helpdeskUserId));
            if (error == null && helpdeskUserId > 0) {
                ApiClient apiClient = new ApiClient(mActivity);
                apiClient.submitActivityFeedReport(mFeedId, buildCase(helpdeskUserId), new ResponseListener<o>() {
                    @Override
                    public void onResponse(o response) {
                        mActivity.hideProgressDialog();
                        mActivity.onBackPressed();
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mActivity.hideProgressDialog();
                Logger.log((Object) "Error fetching helpdesk Id");
                Logger.log((Object) error);
                Toast.makeText(mActivity, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Quotes the post's message ahead of the user's text when the stored item was posted or
     * commented. Example: item 42 flagged OFFENSIVE with post text "hi" and details "rude" gives
     * priority 8, subject "Abusive or offensive information in activity 42", the labels Abusive
     * Activity and Fan Mobile App, and a message "Activity Feed Post Comment - 'hi'", then a blank
     * line, then "Report Message - rude".
     */
    private HelpdeskCase buildCase(int customerId) {
        int priority;
        String subject;
        String postDetails = "";
        String[] labels;
        if (mFeedItem != null && (mFeedItem.getDescriptionKey().equals("posted") || mFeedItem.getDescriptionKey().equals("commented"))) {
            postDetails = "Activity Feed Post Comment - '" + mFeedItem.getObject().getPost().getMessage() + "'\n\nReport Message - ";
        }

        // Priorities are 8 for offensive, 6 for annoying, 5 for incorrect, and 4 for other or any
        // unknown code, whose subject also omits the activity id.
        switch (mType) {
            case ANNOYING:
                priority = 6;
                subject = String.format("Spam in activity %s", String.valueOf(mFeedId));
                labels = new String[]{"Spam Activity", "Fan Mobile App"};
                break;
            case OFFENSIVE:
                priority = 8;
                subject = String.format("Abusive or offensive information in activity %s", String.valueOf(mFeedId));
                labels = new String[]{"Abusive Activity", "Fan Mobile App"};
                break;
            case INCORRECT:
                priority = 5;
                subject = String.format("Incorrect information in activity %s", String.valueOf(mFeedId));
                labels = new String[]{"Incorrect Activity", "Fan Mobile App"};
                break;
            default:
                priority = 4;
                subject = "Generic issue in activity feed";
                labels = new String[]{"Generic Activity", "Fan Mobile App"};
                break;
        }

        HelpdeskCase helpdeskCase = new HelpdeskCase();
        helpdeskCase.setCustomerId(customerId);
        helpdeskCase.setPriority(priority);
        helpdeskCase.setSubject(subject);
        helpdeskCase.setLabels(labels);
        String message = postDetails + mDetails.getText().toString();
        helpdeskCase.setMessage(message);
        return helpdeskCase;
    }

    /**
     * Uses the feed-item email template from the helper; when no app can handle the intent, only a
     * log line is written.
     */
    private void sendHelpdeskEmail(HelpdeskCase helpdeskCase) {
        Intent intent = HelpdeskHelper.getReportFeedItemEmailIntent(helpdeskCase, mFeedItem);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.report_issue)));
        } else {
            Logger.log((Object) "no application is available to handle the intent");
        }
    }
}
