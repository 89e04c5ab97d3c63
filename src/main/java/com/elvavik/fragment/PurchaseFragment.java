/*
 * Shows one past purchase. createInstance puts the Purchase into the arguments bundle, and
 * prepareFragment reads it back. Its EventStub feeds the toolbar title, subtitle and backdrop
 * image, and PurchaseAdapter renders the purchase in a vertical list. When the purchase carries an
 * order token, a bottom button hands that token to the ticketing partner, through the partner's
 * installed app if present or otherwise through its web redemption page. Tapping the large header
 * image opens the event screen, but only when the event's start time is still in the future.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvavik.EventActivity;
import com.elvavik.PastPurchasesListActivity;
import com.elvavik.R;
import com.elvavik.adapter.PurchaseAdapter;
import com.elvavik.base.BaseFragment;
import com.elvavik.object.EventStub;
import com.elvavik.object.Purchase;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PurchaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Purchase    mPurchase;
    private EventStub   mEventStub;

    /**
     * Reuses the caller's extras bundle when one is given and adds the purchase under the
     * "purchase" key that prepareFragment reads back. A null extras gets a fresh Bundle, so
     * setArguments always receives one.
     */
    public static PurchaseFragment createInstance(Purchase purchase, Bundle extras) {
        PurchaseFragment frag = new PurchaseFragment();

        if (extras == null) {
            extras= new Bundle();
        }

        extras.putParcelable("purchase", purchase);
        frag.setArguments(extras);
        return frag;
    }

    @Override
    protected String getToolbarBackdropUrl() {
        // When no stub is set, the image-id placeholder is filled with an empty value rather than
        // null.
        return String.format("http://photos.elvavik.com/large/%s.jpeg", mEventStub != null ? mEventStub.getImageId() : "");
    }

    @Override
    protected String getToolbarSubtitle() {
        String startsAt = mEventStub != null ? mEventStub.getStartsAt() : "";
        // An empty start time skips formatting and falls through to the logged, empty subtitle,
        // whether it comes from a missing stub or a blank start value. Otherwise the date is
        // written as weekday, month name, day and four-digit year in the device locale.
        if (startsAt.length() > 0) {
            return DateUtils.formatDate(startsAt, new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()));
        }
        Logger.log(new Exception("caught it trying to load subtitle with null event stub on Purchase Fragment"));
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return mEventStub != null ? mEventStub.getFormattedTitle(getContext()) : "";
    }

    @Override
    public boolean hasFakeToolbar() {
        // The fake toolbar is used only when the host is PastPurchasesListActivity; any other host
        // activity gets false.
        return mActivity instanceof PastPurchasesListActivity;
    }

    @Override
    public int getFakeAndRealMenuId() {
        return 0;
    }

    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        // do nothing
    }

    @Override
    protected String getScreenName() {
        return "Past Purchase Screen";
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // Reads the purchase placed by createInstance. Without it the screen cannot render, so an
        // error toast is shown and the host is asked to go back. The toast appears only while the
        // fragment is attached, because it needs getContext.
        mPurchase = getArguments().getParcelable("purchase");
        if (mPurchase == null) {
            if (isAdded()) {
                Toast.makeText(getContext(), R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            }
            mActivity.onBackPressed();
        } else {
            // mEventStub stays null when the purchase was missing, which is why each toolbar
            // getter checks it.
            mEventStub = mPurchase.getEventStub();
        }
    }

    @Override
    protected void onBigImageClicked() {
        Logger.log((Object) "big image clicked");
        // Taps on past events do nothing. The event screen opens only when the start time, parsed
        // to epoch milliseconds, is later than the current time.
        if (mEventStub != null && DateUtils.parseToMillis(mEventStub.getStartsAt()) > System.currentTimeMillis()) {
            goToEvent();
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) mRoot.findViewById(R.id.fp_recyclerview);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.fp_swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The refresh gesture is turned off, and onRefresh is an empty handler, so the listener
        // only satisfies the interface.
        refreshLayout.setEnabled(false);

        // layout manager of recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // put in adapter
        PurchaseAdapter adapter = new PurchaseAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setPurchase(mPurchase);

        View bottomButtonContainer = mRoot.findViewById(R.id.fp_bottom_button_container);

        // A non-null order token marks a purchase that can be redeemed through the partner.
        // Without one, the whole bottom button container is hidden.
        if (mPurchase.getOrderToken() != null) { // TICKETMASTER
            bottomButtonContainer.setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.claim_tickets_ticketmaster).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalyticsHelper.trackButtonClick("Claim Tickets");
                    try {
                        // The package check picks the route: the partner's app through its custom
                        // URI scheme, or its web redemption page through ACTION_VIEW.
                        if (DateUtils.isAppInstalled(mActivity, "com.ticketmaster.mobile.android.na")) {
                            // App is installed, launch via scheme
                            Intent tmIntent = new Intent();
                            // The token is URL-encoded as UTF-8 so that characters such as & or =
                            // inside it cannot break up the query string.
                            String formattedString = String.format("ticketmaster:///redeem/partners?token=%s",
                                    URLEncoder.encode(mPurchase.getOrderToken(), "UTF-8"));
                            // the order token is left out of the log
                            Logger.log("opening in tm app with uri", "ticketmaster:///redeem/partners");
                            tmIntent.setData(Uri.parse(formattedString));

                            startActivity(tmIntent);
                        } else {
                            // App not installed, launch via web
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            String formattedString = String.format("https://myorder.ticketmaster.com/redeem?token=%s",
                                    URLEncoder.encode(mPurchase.getOrderToken(), "UTF-8"));
                            // the order token is left out of the log
                            Logger.log("opening in web with url", "https://myorder.ticketmaster.com/redeem");
                            webIntent.setData(Uri.parse(formattedString));

                            startActivity(webIntent);
                        }
                    } catch (Exception e) {
                        // Any failure is logged and swallowed, and the tap then has no visible
                        // effect. This covers an encoding error or no activity being able to
                        // handle the intent.
                        Logger.log(e);
                    }
                }
            });
        } else {
            bottomButtonContainer.setVisibility(View.GONE);
        }
    }

    private void goToEvent() {
        // Both the event id and the stub itself go to EventActivity.createIntent.
        Intent eventIntent = EventActivity.createIntent(mActivity, mEventStub.getId(), mEventStub);
        // The custom_transition extra travels together with the slide-in, shrink-into-background
        // animation bundle passed to startActivity below.
        eventIntent.putExtra("custom_transition", true);
        Bundle animBundle = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
        mActivity.startActivity(eventIntent, animBundle);
    }

    @Override
    public void onRefresh() {

    }
}
