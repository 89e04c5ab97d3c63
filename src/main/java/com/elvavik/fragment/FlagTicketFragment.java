/*
 * Lets a user report a problem with a ticket listing for an event and files it with a helpdesk.
 * The ticket and event arrive as parcelables from createBundle and are read in prepareFragment. A
 * tap on one of four rows maps to an issue code and goes to fetchIdOrBuildEmail. On Lollipop and
 * later, a progress dialog is shown, a helpdesk user id is fetched, buildCase assembles the case
 * and submitCase posts it through ApiClient; success closes the activity and failure shows an
 * error toast. On older versions the case is built with the session's stored helpdesk user id and
 * handed to an email chooser instead.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFragment2;
import com.elvavik.object.Event;
import com.elvavik.object.HelpdeskCase;
import com.elvavik.object.HelpdeskHelper;
import com.elvavik.object.Ticket;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.google.b.o;

public class FlagTicketFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * The issue codes are 20, 21, 22 and 24, the same values the feed-item report screen sends.
     * buildCase handles any code other than the first three the same way as SITE_LOOKS_SHADY.
     */
    public static final int BROKEN_LINK = 20;
    public static final int WRONG_ARTIST = BROKEN_LINK + 1;
    public static final int SOLD_OUT = WRONG_ARTIST + 1;
    /**
     * SOLD_OUT + 2 gives 24, skipping 23.
     */
    public static final int SITE_LOOKS_SHADY = SOLD_OUT + 2;

    private Event mEvent;
    private Ticket mTicket;

    public static Bundle createBundle(Ticket ticket, Event event) {
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        args.putParcelable("event", event);

        return args;
    }

    @Override
    protected String getToolbarTitle() {
        return mActivity.getString(R.string.report_issue);
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flag_ticket;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        mEvent = getArguments().getParcelable("event");
        mTicket = getArguments().getParcelable("ticket");

        // If either argument is missing, the fragment logs and backs out, because buildCase and
        // submitCase later dereference both.
        if (mEvent == null || mTicket == null) {
            Logger.log("Event and ticket cannot be null");
            mActivity.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return "Report Activity Feed Screen";
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        View brokenLink = mRoot.findViewById(R.id.fft_broken_link);
        View wrongArtist = mRoot.findViewById(R.id.fft_wrong_artist);
        View soldOut = mRoot.findViewById(R.id.fft_sold_out);
        View shadySite = mRoot.findViewById(R.id.fft_website_looks_shady);

        brokenLink.setOnClickListener(this);
        wrongArtist.setOnClickListener(this);
        soldOut.setOnClickListener(this);
        shadySite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Defaults to BROKEN_LINK, so a click from a view id not listed below still files a
        // broken-link report, just without an analytics event.
        int issueType = BROKEN_LINK;
        switch (v.getId()) {
            case R.id.fft_broken_link:
                mAnalyticsHelper.trackEvent("List Item Click", "Broken Link");
                issueType = BROKEN_LINK;
                break;
            case R.id.fft_wrong_artist:
                mAnalyticsHelper.trackEvent("List Item Click", "Wrong Artist");
                issueType = WRONG_ARTIST;
                break;
            case R.id.fft_sold_out:
                mAnalyticsHelper.trackEvent("List Item Click", "Sold Out");
                issueType = SOLD_OUT;
                break;
            case R.id.fft_website_looks_shady:
                mAnalyticsHelper.trackEvent("List Item Click", "Site Looks Shady");
                issueType = SITE_LOOKS_SHADY;
                break;
        }

        fetchIdOrBuildEmail(issueType);
    }

    private void fetchIdOrBuildEmail(int issueType) {
        // The API path runs only from Lollipop (API 21) upward. Below that there is no network
        // call and no progress dialog, and the report goes out by email.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fetchId(issueType);
        } else {
            sendHelpdeskEmail(buildCase(AppSession.getInstance().getHelpdeskUserId(), issueType, mTicket, mEvent));
        }
    }

    /**
     * The progress dialog shown here is closed by hideDialogAndFinish or hideDialogBecauseError,
     * and one of the two runs on each outcome of the id fetch and the case submission.
     */
    private void fetchId(final int type) {
        HelpdeskHelper helpdeskHelper = new HelpdeskHelper();
        mActivity.showProgressDialog(R.string.submitting_report);
        helpdeskHelper.fetchId(mActivity, new HelpdeskHelper.OnHelpdeskIdFetchedListener() {
            @Override
            public void onHelpdeskIdFetched(int helpdeskUserId, s error) {
                // A non-positive id counts as failure whatever error value comes with it; the
                // error itself is not inspected.
                if (helpdeskUserId > 0) {
                    HelpdeskCase hc = buildCase(helpdeskUserId, type, mTicket, mEvent);
                    submitCase(hc);
                } else {
                    Logger.log("Error creating new helpdesk user");
                    hideDialogBecauseError();
                }
            }
        });
    }

    private void submitCase(HelpdeskCase hc) {
        ApiClient client = new ApiClient(mActivity);
        // Besides the case, the request carries the ticket, the event's headline artist id and the
        // artist stub's tracker count.
        client.reportTicket(mTicket, mEvent.getHeadlineArtistId(), mEvent.getArtistStub().getTrackerCount(),
                hc, new ResponseListener<o>() {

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
    }

    /**
     * Hides the dialog if mActivity is set and shows the error toast only while the fragment is
     * visible. Unlike hideDialogAndFinish it leaves the activity open, so another issue can be
     * chosen.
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
     * Finishing depends on mActivity being non-null. The thank-you toast additionally requires the
     * fragment to be visible.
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
     * Priority starts at 8 and stays there for WRONG_ARTIST and SOLD_OUT; BROKEN_LINK sets it to 6
     * and every other code to 4. Each subject puts the seller name before the event title: seller
     * "X" and title "Y" with BROKEN_LINK give "Broken link for ticket 'X Y'". Every label set ends
     * with "Fan Mobile App".
     */
    private HelpdeskCase buildCase(int helpdeskUserId, int selectedIssue, Ticket ticket, Event event) {
        int priority = 8;
        String ticketSellerName = ticket.getTicketSellerName();

        String subject;
        String[] labels;

        String eventTitle;
        // If formatting the title throws, the event id is used as the title and the exception is
        // logged, so the report is still built.
        try {
            eventTitle = event.getFormattedTitle(mActivity);
        } catch (Exception e) {
            eventTitle = String.valueOf(event.getId());
            Logger.logException(e, false);
        }

        switch (selectedIssue) {
            case BROKEN_LINK:
                priority = 6;
                subject = String.format("Broken link for ticket '%1$s %2$s'", ticketSellerName, eventTitle);
                labels = new String[] { "Broken Link", "Fan Mobile App" };
                break;
            case WRONG_ARTIST:
                subject = String.format("Wrong artist information for ticket '%1$s %2$s'", ticketSellerName, eventTitle);
                labels = new String[] { "Wrong Ticket Information", "Fan Mobile App" };
                break;
            case SOLD_OUT:
                subject = String.format("Sold-Out ticket '%1$s %2$s'", ticketSellerName, eventTitle);
                labels = new String[] { "Sold-Out Ticket", "Fan Mobile App" };
                break;
            default:
                priority = 4;
                subject = String.format("Suspicious Ticket Web for '%1$s %2$s'", ticketSellerName, eventTitle);
                labels = new String[] { "Suspicious Ticket Web", "Fan Mobile App" };
                break;
        }

        HelpdeskCase hc = new HelpdeskCase();
        hc.setCustomerId(helpdeskUserId);
        hc.setPriority(priority);
        hc.setSubject(subject);
        hc.setLabels(labels);

        // The message body holds the ticket id and its URL whatever issue was chosen.
        String body = String.format("User reports an issue after viewing ticket %1$s link: %2$s", ticket.getId(), ticket.getUrl());
        hc.setMessage(body);

        return hc;
    }

    private void sendHelpdeskEmail(HelpdeskCase hc) {
        Intent emailIntent = HelpdeskHelper.getReportTicketEmailIntent(hc, mTicket);
        // When no installed app can handle the email intent, the user sees nothing and the case is
        // only logged as unsent; the fragment stays open.
        if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null)
            mActivity.startActivity(Intent.createChooser(emailIntent, mActivity.getString(R.string.report_issue)));
        else
            Logger.log("no application is available to handle the intent");
    }
}
