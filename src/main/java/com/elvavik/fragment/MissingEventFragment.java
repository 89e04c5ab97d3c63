/*
 * Reports an event that is missing for one artist as a helpdesk case. The artist arrives in the
 * arguments under the key "artist", which createBundle writes and prepareFragment reads. The
 * submit button calls fetchIdOrBuildEmail. On Lollipop or newer it shows a progress dialog,
 * fetches an id through HelpdeskHelper, then builds the case from the six input fields and submits
 * it through ApiClient. Both API outcomes dismiss the dialog and show a toast, and success also
 * finishes the host activity. Older versions build the same case and hand it to an e-mail chooser
 * instead.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFragment2;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.HelpdeskCase;
import com.elvavik.object.HelpdeskHelper;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.google.b.o;

public class MissingEventFragment extends BaseFragment2 {

    private TextInputLayout mStartDate;
    private TextInputLayout mStartTime;
    private TextInputLayout mVenue;
    private TextInputLayout mCity;
    private TextInputLayout mLocation;
    private TextInputLayout mLineup;

    private ArtistStub mArtistStub;

    private HelpdeskHelper mHelpdeskHelper;

    /**
     * The "artist" key must match the one prepareFragment reads, or the screen backs out with an
     * error.
     */
    public static Bundle createBundle(ArtistStub artistStub) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("artist", artistStub);
        return bundle;
    }

    @Override
    protected String getScreenName() {
        return "Add Missing Date Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return mActivity.getString(R.string.missing_event);
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_missing_date;
    }

    @Override
    protected void prepareFragment(Bundle bundle) {
        // Without an artist, createCase has no name for the subject, so a missing stub shows an
        // error toast, hides the keyboard and leaves the screen.
        mArtistStub = getArguments().getParcelable("artist");
        if (mArtistStub == null) {
            Logger.log("Artist Stub is null for missing event");
            Toast.makeText(mActivity, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            mActivity.hideKeyboard(mRoot);
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void initLayout(Bundle bundle) {
        TextView artistsView = (TextView) mRoot.findViewById(R.id.fmd_artists_view);
        // mArtistStub can still be null here when the arguments lacked it, so the name is only set
        // when the stub is present.
        if (mArtistStub != null) {
            artistsView.setText(mArtistStub.getName());
        }

        mStartDate = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_start_date);
        mStartTime = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_start_time);
        mVenue = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_venue);
        mCity = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_city);
        mLocation = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_location);
        mLineup = (TextInputLayout) mRoot.findViewById(R.id.fmd_input_layout_lineup);

        // One helper is created each time the layout is built, and every press of submit reuses
        // it.
        mHelpdeskHelper = new HelpdeskHelper();

        Button submitButton = (Button) mRoot.findViewById(R.id.fmd_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("Send Button was clicked");
                mAnalyticsHelper.logEvent("Submit");
                fetchIdOrBuildEmail();
            }
        });
    }

    // Lollipop and up submit the case through the API, older versions fall back to an e-mail
    private void fetchIdOrBuildEmail() {
        // Only the API path shows a progress dialog, because nothing on the e-mail path calls
        // hideDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.showProgressDialog(R.string.submitting_report);
            mHelpdeskHelper.fetchId(mActivity, mOnHelpdeskIdFetchedListener);
        } else {
            // The e-mail path passes the session's user id, while the API path passes the stored
            // customer id.
            sendHelpdeskEmail(createCase(AppSession.getInstance().getUserId()));
        }
    }

    /**
     * HelpdeskHelper.fetchId calls this back. It needs both a positive id and a null requestError,
     * so an id of 0 or any error ends in the error toast. The fetched id itself is not used; the
     * case takes the customer id from AppSession.
     */
    private HelpdeskHelper.OnHelpdeskIdFetchedListener mOnHelpdeskIdFetchedListener = new HelpdeskHelper.OnHelpdeskIdFetchedListener() {
        @Override
        public void onHelpdeskIdFetched(int id, s requestError) {
            if (id > 0 && requestError == null) {
                HelpdeskCase hc = createCase(AppSession.getInstance().getCustomerId());
                submitCase(hc);
            } else {
                hideDialogBecauseError();
            }
        }
    };

    /**
     * The case's customer id is written back into AppSession before the request goes out.
     */
    private void submitCase(HelpdeskCase helpdeskCase) {
        // A null case goes straight to the error path, so the progress dialog is still dismissed.
        if (helpdeskCase != null) {
            AppSession.getInstance().setCustomerId(helpdeskCase.getCustomerId());
            new ApiClient(mActivity).submitHelpdeskCase(mArtistStub, null, helpdeskCase, new ResponseListener<o>() {
                @Override
                public void onResponse(o response) {
                    Logger.log("Submit helpdesk case response", response);
                    hideDialogAndFinish();
                }

                @Override
                public void onErrorResponse(s requestError) {
                    Logger.log("An error occurred submitting helpdesk case", requestError);
                    hideDialogBecauseError();
                }
            });
        } else {
            hideDialogBecauseError();
        }
    }

    /**
     * The null check on mActivity and the isVisible check keep a late callback from touching an
     * absent activity or toasting over another screen.
     */
    private void hideDialogBecauseError() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
        if (isVisible()) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is finished only when it is still present. The thank-you toast is shown only
     * while this fragment is visible.
     */
    private void hideDialogAndFinish() {
        if (mActivity != null) {
            mActivity.hideDialog();
            if (isVisible()) {
                Toast.makeText(mActivity, R.string.thanks_for_feedback_help_make_bit_better, Toast.LENGTH_SHORT).show();
            }
            mActivity.finish();
        }
    }

    /**
     * For an artist named Muse, the subject is "Missing event for Muse". Each field adds a line of
     * tab, dash, hint, colon and text, for example "\t- Venue: Arena\n". A layout with no hint or
     * no EditText writes "null" in that place, because %s formats null that way. Priority is
     * always 5.
     */
    private HelpdeskCase createCase(int customerId) {
        String subject = String.format("Missing event for %s", mArtistStub.getName());

        String[] labels = {"Fan Mobile App"};

        // The order of this array fixes the order of the lines in the message.
        TextInputLayout[] inputLayouts = new TextInputLayout[]{
                mStartDate,
                mStartTime,
                mVenue,
                mCity,
                mLocation,
                mLineup
        };

        StringBuilder message = new StringBuilder();
        for (TextInputLayout layout : inputLayouts) {
            String hint = layout.getHint() != null ? layout.getHint().toString() : null;
            String text = layout.getEditText() != null ? layout.getEditText().getText().toString() : null;
            message.append(String.format("\t- %s: %s\n", hint, text));
        }

        HelpdeskCase hc = new HelpdeskCase();
        hc.setCustomerId(customerId);
        hc.setPriority(5);
        hc.setSubject(subject);
        hc.setLabels(labels);
        hc.setMessage(message.toString());

        Logger.log("message", message);

        return hc;
    }

    @Override
    public void onBackPressedCallback() {
        // The cancel event is logged before the base class handles the back press.
        mAnalyticsHelper.logEvent("Cancel");
        super.onBackPressedCallback();
    }

    private void sendHelpdeskEmail(HelpdeskCase helpdeskCase) {
        Intent emailIntent = HelpdeskHelper.getReportMissingEventEmailIntent(helpdeskCase, mArtistStub);
        // Starting an intent that no app can handle throws ActivityNotFoundException, so in that
        // case the report is only logged and nothing is sent.
        if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(Intent.createChooser(emailIntent, mActivity.getString(R.string.report_issue)));
        } else {
            Logger.log("no application is available to handle the intent");
        }
    }
}
