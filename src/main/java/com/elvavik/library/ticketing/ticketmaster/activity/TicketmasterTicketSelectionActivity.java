/*
 * Lets the user narrow tickets for one event by quantity, ticket type, area and price, shows the
 * matching top picks, and hands a chosen pick to TicketmasterFindingTicketsActivity.
 * prepareActivity reads the intent extras and gets the view model. initLayout then looks up the
 * views, subscribes to the view model's event-info and top-picks streams, and asks it to fetch
 * event info. When event info arrives, loadChooserContainer builds the filter sections and price
 * grid, and each filter change calls loadTopPicks, whose results come back through
 * onTopPicksListChanged. A top pick click may first prompt for login; onActivityResult then turns
 * the finding screen's result codes into dialogs or finishes the screen.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.LoadingList;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.ClickListeners;
import com.elvavik.library.core.view.LoadMoreRecyclerView;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.TicketingActions;
import com.elvavik.library.ticketing.ticketmaster.adapter.TicketPriceGridAdapter;
import com.elvavik.library.ticketing.ticketmaster.adapter.TopPicksAdapter;
import com.elvavik.library.ticketing.ticketmaster.decoration.PriceGridItemDecoration;
import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.Price;
import com.elvavik.library.ticketing.ticketmaster.model.TicketPrice;
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInfoAndOffers;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPick;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPickItem;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPickOffer;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksData;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksRequest;
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterErrorCodes;
import com.elvavik.library.ticketing.ticketmaster.util.SteppedRangeFitter;
import com.elvavik.library.ticketing.ticketmaster.view.TicketAreaGroupSection;
import com.elvavik.library.ticketing.ticketmaster.view.TicketFilterSection;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.ticketmaster.view.TicketPriceBubbleButton;
import com.elvavik.library.ticketing.ticketmaster.view.TicketQuantitySection;
import com.elvavik.library.ticketing.util.TicketClickHelper;
import com.elvavik.library.ticketing.util.TicketQuantityDialogHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import unnamed.ConfirmationDialogs;

import unnamed.ItemActionListener;

import unnamed.ActionConfig;

import unnamed.ActivityStarter;
import unnamed.Log2;
import unnamed.ToastUtils;

import androidx.lifecycle.ViewModelProvider;

/**
 * Most screen state lives in fields filled by loadChooserContainer: mQuantitySection and
 * mTicketmasterEventInfo are first set there, and mPriceGridAdapter is set only when offers exist.
 * Handlers that run before the first event-info emission must allow for that.
 */
public class TicketmasterTicketSelectionActivity extends BaseActivity {

    private static final String TAG = TicketmasterTicketSelectionActivity.class.getSimpleName();

    /**
     * Request code for the area screen. onActivityResult treats any other request code as the
     * finding-tickets flow.
     */
    private static final int AREA_SELECTION = 7;
    /**
     * Result codes the area screen returns. AREA_SELECTED comes with a "selected_area" parcelable
     * extra, and BEST_AVAILABLE_SELECTED clears the area filter.
     */
    public static final int AREA_SELECTED = 39;
    public static final int BEST_AVAILABLE_SELECTED = 40;

    /**
     * prepareActivity finishes the screen when "ticket" is missing or "event_id" is negative.
     * festival_id is only put when it is given, so it reads back as 0 otherwise. The BitBundle's
     * own extras are merged in flat, and prepareActivity reads them back with
     * BitBundle.fromIntent.
     */
    public static Intent createIntent(Context context, Ticket ticket, int eventId, Integer festivalId, BitBundle bitBundle) {
        Intent i = new Intent(context, TicketmasterTicketSelectionActivity.class);
        i.putExtra("ticket", ticket);
        i.putExtra("event_id", eventId);
        if (festivalId != null) {
            i.putExtra("festival_id", festivalId);
        }
        i.putExtras(bitBundle.toBundle());
        return i;
    }

    private View mProgressSpinner;

    private ConstraintLayout mConstraintLayout;
    private Button mFindTickets;
    private LinearLayout mTicketChooserContainer;
    private View mNoTicketsFoundContainer;
    private TextView mPriceGridLabel;
    private RecyclerView mPriceGrid;

    private TicketInfoView mTicketInfoView;

    private TicketQuantitySection mQuantitySection;
    private TicketAreaGroupSection mTicketmasterFilterSection;
    private TicketFilterSection mTypeSection;

    private RelativeLayout mTopPicksLabelLayout;
    private TextView mTopPicksLabel;
    private LoadMoreRecyclerView mTopPicksList;
    private TopPicksAdapter mTopPicksAdapter;
    private ProgressBar mTopPicksLoadingSpinner;
    private ImageView mFilterButton;
    private ImageView mSortButton;

    private AlertDialog mAlertDialog;
    private AlertDialog mTimeoutDialog;
    private AlertDialog mQuantityDialog;

    private TicketPriceGridAdapter mPriceGridAdapter;

    private Ticket mTicket;
    private int mEventId;
    private int mFestivalId;
    private BitBundle mBitBundle;

    private TicketmasterTicketSelectionViewModel viewModel;
    /**
     * Ticket types from the loaded offers, or null when there are no offers. Type spinner position
     * p maps to index p - 1 here, because position 0 is Any.
     */
    private ArrayList<TicketmasterOffer> mTicketOffers;
    private TmEventInformation mTicketmasterEventInfo;
    private TmVendorInformation mTicketmasterVendorInfo;
    private TicketmasterOffers mTicketmasterOffers;
    /**
     * Ticket type the user chose, or null for Any. It is preset to the first offer that
     * isAmexTicket matches when the event's artist is in the preference list.
     */
    private TicketmasterOffer mSelectedOffer;
    /**
     * False until the first top picks result has been handled, and reset by refresh. While it is
     * false, a non-empty result collapses the filter area.
     */
    private boolean mTopPicksLoadedOnce = false;
    /**
     * Layout snapshots used to expand and collapse the filter area. The original set is captured
     * in loadView. The hidden set is cloned on the first collapse, with the top picks label pinned
     * under the toolbar.
     */
    private ConstraintSet mOriginalConstraints;
    private ConstraintSet mHiddenConstraints;
    private ItemActionListener<TopPickItem> mTopPickOnItemClickListener;
    private PopupMenu mSortMenu;
    /**
     * The expanded flag only flips when a transition ends. mTopFilterIsAnimating blocks a second
     * transition while one runs, and a cancelled transition leaves the expanded flag unchanged.
     */
    private boolean mTopFilterIsExpanded = true;
    private boolean mTopFilterIsAnimating;
    private @SortMode int mCurrentSortingMode = SORT_PRICE;
    /**
     * Holds at most one area, taken from the area screen. refresh and best-available replace it
     * with an immutable empty list rather than clearing it in place.
     */
    private List<Area> mSelectedAreas = new ArrayList<>();
    /**
     * Set by a top pick click and consumed once by findTickets, which clears it after starting the
     * finding screen.
     */
    private TicketRequest mPendingTicketRequest;
    /**
     * Set when the first login prompt is shown, so an unregistered user is asked at most once per
     * screen instance. Later clicks skip the check.
     */
    private boolean mHasPromptedUserToLogin = false;

    public static final int SORT_QUALITY = 0;
    public static final int SORT_PRICE = 1;

    @Override
    public boolean doesntNeedCredentials() {
        return true;
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
        mTicket = getIntent().getParcelableExtra("ticket");
        if (mTicket == null) {
            Log2.reportThrowable(new Exception("missing the ticket parcelable"));
            finish();
            return;
        }
        mEventId = getIntent().getIntExtra("event_id", -1);
        if (mEventId < 0) {
            Log2.reportThrowable(new Exception("missing event id"));
            finish();
            return;
        }
        mFestivalId = getIntent().getIntExtra("festival_id", 0);
        mBitBundle = BitBundle.fromIntent(getIntent());

        viewModel = new ViewModelProvider(this).get(TicketmasterTicketSelectionViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ticketmaster_ticket_purchase;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        loadView(savedInstanceState);

        bindViewModel();
    }

    private void loadView(Bundle savedInstanceState) {
        mConstraintLayout = findViewById(R.id.attp_root);
        mTicketChooserContainer = findViewById(R.id.attp_chooser_container);
        mFindTickets = findViewById(R.id.attp_find_ticket_button);
        mNoTicketsFoundContainer = findViewById(R.id.attp_no_tickets_message_container);
        mProgressSpinner = findViewById(R.id.attp_progress);
        mTopPicksLabelLayout = findViewById(R.id.attp_top_picks_label_section);
        mTopPicksLabel = findViewById(R.id.attp_top_picks_label);
        mTopPicksLoadingSpinner = findViewById(R.id.attp_top_picks_loading);
        mFilterButton = findViewById(R.id.attp_top_picks_filter);
        mSortButton = findViewById(R.id.attp_top_picks_sort);

        mPriceGrid = findViewById(R.id.attp_price_grid);
        mPriceGridLabel = findViewById(R.id.attp_ticket_selection_label);
        mTicketInfoView = findViewById(R.id.ticketmaster_ticket_info_view);

        mTopPicksLabelLayout.setOnClickListener(ClickListeners.consumeClicks());

        // Snapshot of the layout as inflated. showFilter reapplies it to expand the filter area.
        mOriginalConstraints = new ConstraintSet();
        mOriginalConstraints.clone(mConstraintLayout);


        // The single filter button toggles between collapsing and expanding, depending on the
        // current expanded state.
        mFilterButton.setOnClickListener(v -> {
            if (mTopFilterIsExpanded) {
                hideFilter();
            } else {
                showFilter();
            }
        });
        // Stays hidden until the first top picks result arrives; onTopPicksListChanged makes it
        // visible.
        mFilterButton.setVisibility(View.GONE);

        mSortButton.setOnClickListener(v -> {
            // The popup is built on the first tap and reused afterwards. Choosing an order stores
            // it and reloads top picks from page 1. Item ids other than the two sort items return
            // false, so the menu does not treat them as handled.
            if (mSortMenu == null) {
                mSortMenu = new PopupMenu(getContext(), mSortButton);
                mSortMenu.inflate(R.menu.top_picks_sort_menu);
                mSortMenu.setOnMenuItemClickListener(item -> {
                    int itemId = item.getItemId();
                    if (itemId == R.id.tpsm_quality_sort) {
                        mCurrentSortingMode = SORT_QUALITY;
                        loadTopPicks();
                        item.setChecked(true);
                        return true;
                    } else if (itemId == R.id.tpsm_low_to_high_sort) {
                        mCurrentSortingMode = SORT_PRICE;
                        loadTopPicks();
                        item.setChecked(true);
                        return true;
                    }
                    return false;
                });
            }
            mSortMenu.show();
        });


        // The toolbar menu icon becomes a start-over button that asks for confirmation before
        // calling refresh.
        View refreshButton = findViewById(R.id.tt_menu_icon);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(view -> launchRefreshDialog());

        TextView toolbarTitle = findViewById(R.id.tt_title);
        toolbarTitle.setText(getToolbarTitle());

        mTopPicksList = findViewById(R.id.attp_top_picks_recycler_view);
        mTopPicksList.setLayoutManager(new LinearLayoutManager(this));
        mTopPicksAdapter = new TopPicksAdapter();
        // For an unregistered user who has not been prompted yet, the click is replayed through
        // this same listener after a successful login; because the prompt has set the flag, the
        // replay skips the check. Otherwise the click builds a TicketRequest from the pick's offer
        // type and price level, the current quantity, the resale flag, and the pick's section and
        // row.
        mTopPickOnItemClickListener = (item, position) -> {
            Log2.logDebug(TAG, "TopPick click:", item);
            if (!mHasPromptedUserToLogin && !Credentials.getCurrent().isRegistered()) {
                promptUserToLoginBeforePurchasing(() -> mTopPickOnItemClickListener.onItemSelected(item, position));
            } else {
                if (item.getOffer() == null) {
                    // A pick without an offer cannot form a request, so it is reported with the
                    // event's ids and a generic error toast is shown.
                    Log2.reportThrowable(new Exception("offer is null for top pick in event: " + mTicketmasterEventInfo.getIds()));
                    ToastUtils.show(getContext(), R.string.unfortunately_an_error_has_occurred);
                    return;
                }
                mPendingTicketRequest = new TicketRequest(
                        item.getOffer().getTicketTypeId(),
                        mQuantitySection.getQuantity(),
                        item.isResale(),
                        item.getOffer().getPriceLevelId(),
                        Collections.emptyList(),
                        item.getTopPick().getSection(),
                        item.getTopPick().getRow()
                );
                findTickets();
            }
        };

        mTopPicksAdapter.setItemClickListener(mTopPickOnItemClickListener);
        mTopPicksList.setAdapter(mTopPicksAdapter);
        // Further pages of top picks come from viewModel.loadMoreTopPicks, triggered by the list's
        // load-more mechanism.
        mTopPicksList.loadMoreDelayed(() -> viewModel.loadMoreTopPicks(), 1500);
    }

    /**
     * Marks the prompt as shown before handing off to the view model's TicketingActions. Login is
     * required and the barrier is skippable. The runnable runs only on a successful login result,
     * so after a skipped or failed login the original click is dropped and the user must tap
     * again, this time without a prompt.
     */
    private void promptUserToLoginBeforePurchasing(final Runnable onLoginSuccess) {
        mHasPromptedUserToLogin = true;
        TicketingActions ticketingActions = viewModel.getTicketingActions();
        ticketingActions.onActionRequiresLogin(this, mBitBundle,
                new ActionConfig(null)
                        .setRequirement(ActionConfig.Requirement.REQUIRED)
                        .setActivityBarrier(ActionConfig.Requirement.SKIPPABLE)
                        .setName(getString(R.string.login_now_to_speed_up_ticket_process_upsell_text))
                        .setMessage(getString(R.string.login_now_to_speed_up_ticket_process_upsell_text))
                        .setOnResult(loginResult -> {
                            if (loginResult.isSuccessful()) {
                                onLoginSuccess.run();
                            }
                        }));

    }

    /**
     * The positive button runs refresh and the negative button dismisses. The dialog is kept in
     * mAlertDialog so that onStop can dismiss it.
     */
    private void launchRefreshDialog() {
        mAlertDialog = ConfirmationDialogs
                .createConfirmDialog(this, getString(R.string.start_over_dialog_title), getString(R.string.start_over_dialog_msg), (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            refresh();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * Both subscriptions are added to the destroy-time disposables. An error on either stream
     * sends the user to the ticket's URL flow and finishes the screen. fetchEventInfo is only
     * called once both subscriptions are in place.
     */
    private void bindViewModel() {
        getDisposablesForOnDestroy()
                .add(viewModel.observeEventInfoAndOffers()
                        .subscribe(tmEventInfoAndOffers -> loadChooserContainer(tmEventInfoAndOffers.getEventInfo(), tmEventInfoAndOffers.getVendorInfo(), tmEventInfoAndOffers.getOffers()),
                                r -> {
                                    Log2.logError(TAG, "observeEventInfoAndOffers error", r);
                                    goToUrlTicketAndFinish(r.getMessage());
                                }));
        getDisposablesForOnDestroy()
                .add(viewModel.observeTopPicks()
                        .subscribe(topPicksData -> onTopPicksListChanged(topPicksData),
                                r -> {
                                    Log2.logError(TAG, "observeTopPicks error", r);
                                    goToUrlTicketAndFinish(r.getMessage());
                                }));
        viewModel.fetchEventInfo(mTicket, mBitBundle.getAttribution());
    }

    /**
     * Collapses the filter area and returns early if it is already collapsed or animating. The
     * views' current visibilities are copied into the set first, because applyTo also applies the
     * visibilities captured when the set was cloned, and would otherwise revert them.
     */
    private void hideFilter() {
        if (!mTopFilterIsExpanded || mTopFilterIsAnimating) {
            Log2.logDebug(TAG, "didn't hide filter");
            return;
        }
        // Built lazily on the first collapse, from whatever the layout looks like at that moment.
        if (mHiddenConstraints == null) {
            mHiddenConstraints = new ConstraintSet();
            mHiddenConstraints.clone(mConstraintLayout);
            mHiddenConstraints.connect(mTopPicksLabelLayout.getId(), ConstraintSet.TOP, R.id.attp_toolbar_section, ConstraintSet.BOTTOM);
        }
        addVisibilityConstraints(mHiddenConstraints);
        mHiddenConstraints.applyTo(mConstraintLayout);

        Transition transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                mTopFilterIsAnimating = true;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                mTopFilterIsAnimating = false;
                mTopFilterIsExpanded = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                mTopFilterIsAnimating = false;
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        long animationDuration = getAnimationDuration();
        transition.setDuration(animationDuration);

        // The arrow rotates with the same duration as the layout change: back to 0 degrees when
        // collapsing, and to 180 when expanding.
        mFilterButton.animate().rotation(0).setDuration(animationDuration);
        TransitionManager.beginDelayedTransition(mConstraintLayout, transition);
    }

    /**
     * Mirror of hideFilter. It restores the original snapshot so the top picks label sits below
     * the price grid again, and it skips the work while already expanded or animating.
     */
    private void showFilter() {
        if (mTopFilterIsExpanded || mTopFilterIsAnimating) {
            return;
        }
        if (mOriginalConstraints == null) {
            mOriginalConstraints = new ConstraintSet();
            mOriginalConstraints.clone(mConstraintLayout);
            mOriginalConstraints.connect(mTopPicksLabelLayout.getId(), ConstraintSet.TOP, R.id.attp_price_grid, ConstraintSet.BOTTOM);
        }

        addVisibilityConstraints(mOriginalConstraints);
        mOriginalConstraints.applyTo(mConstraintLayout);

        Transition transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                mTopFilterIsAnimating = true;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                mTopFilterIsAnimating = false;
                mTopFilterIsExpanded = true;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                mTopFilterIsAnimating = false;
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        long animationDuration = getAnimationDuration();
        transition.setDuration(animationDuration);
        mFilterButton.animate().rotation(180).setDuration(animationDuration);
        TransitionManager.beginDelayedTransition(mConstraintLayout, transition);
    }

    /**
     * 300 ms once offers have loaded, and 150 ms before that.
     */
    private int getAnimationDuration() {
        return mTicketmasterOffers != null ? 300 : 150;
    }

    /**
     * Copies each view's live visibility into the set, so applying the set keeps whatever
     * onTopPicksListChanged or loadChooserContainer last chose.
     */
    private void addVisibilityConstraints(ConstraintSet constraints) {
        constraints.setVisibility(mProgressSpinner.getId(), mProgressSpinner.getVisibility());
        constraints.setVisibility(mFindTickets.getId(), mFindTickets.getVisibility());
        constraints.setVisibility(mNoTicketsFoundContainer.getId(), mNoTicketsFoundContainer.getVisibility());
        constraints.setVisibility(mPriceGrid.getId(), mPriceGrid.getVisibility());
        constraints.setVisibility(mPriceGridLabel.getId(), mPriceGridLabel.getVisibility());
    }

    /**
     * Runs on each event-info emission. It stores the three inputs, fills the info view, adds the
     * quantity section and, when the data allows, a type spinner and an area section. It then sets
     * the default quantity, requests top picks, builds the price grid, wires the find button and
     * hides the progress spinner.
     */
    private void loadChooserContainer(TmEventInformation eventInformation, TmVendorInformation vendorInformation, TicketmasterOffers offer) {
        mTicketmasterEventInfo = eventInformation;
        mTicketmasterVendorInfo = vendorInformation;
        mTicketmasterOffers = offer;

        EventStub eventStub = DatabaseHelper.getInstance(this).getEventStub(mEventId);
        // An empty artist name is used when the local event stub or its artist name is missing.
        String artistName = (eventStub == null || eventStub.getArtistName() == null) ? "" : eventStub.getArtistName();
        mTicketInfoView.setTicketDetails(eventInformation, vendorInformation, artistName, null);

        // quantity
        mQuantitySection = new TicketQuantitySection(this);
        // The dialog's allowed values come from createRangeFitter, using the currently selected
        // offer capped by the offers' maxLimit. A chosen value updates the section and reloads top
        // picks.
        mQuantitySection.setOnClickListener(view -> {
            mAnalyticsHelper.trackEvent("List Item Click", "Quantity");
            mQuantityDialog = TicketQuantityDialogHelper.createBuilder(this, createRangeFitter(mSelectedOffer, offer != null ? offer.getMaxLimit() : null), mQuantitySection.getQuantity(), given0 -> {
                Integer quantity = (Integer) given0;
                mQuantitySection.setQuantity(quantity);
                Log2.logDebug(TAG, "loading top picks for change in quantity");
                loadTopPicks();
            });
            mQuantityDialog.show();
        });
        mTicketChooserContainer.addView(mQuantitySection);

        mTicketOffers = offer != null ? offer.getTickets() : null;
        // When the local event's artist id is in the preference list, the first offer that
        // isAmexTicket matches becomes the preselected type.
        if (mTicketOffers != null && eventStub != null && AppPreferences.getInstance().getAmexArtistIds().contains(eventStub.getArtistId())) {
            for (TicketmasterOffer ticketOffer : mTicketOffers) {
                if (isAmexTicket(ticketOffer)) {
                    mSelectedOffer = ticketOffer;
                    break;
                }
            }
        }
        // isAmexTicket is false for null, and mSelectedOffer is only ever set from mTicketOffers,
        // so the list is non-null whenever this size check runs. The warning shows only when the
        // matched offer is the sole ticket type.
        if (isAmexTicket(mSelectedOffer) &&
            mTicketOffers.size() == 1) {
            launchAmexWarning();
        }
        // ticket type
        if (mTicketOffers != null && mTicketOffers.size() > 1) {
            mTypeSection = new TicketFilterSection(this);
            mTypeSection.setTitle(getString(R.string.ticket_type));
            ArrayList<String> offerDescriptions = new ArrayList<>();
            for (TicketmasterOffer ticketOffer : mTicketOffers) {
                offerDescriptions.add(ticketOffer.getDescription());
            }

            offerDescriptions.add(0, getString(R.string.any));
            mTypeSection.loadSpinner(offerDescriptions, 0);
            mTicketChooserContainer.addView(mTypeSection);
            mTypeSection.setSpinnerItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    mAnalyticsHelper.trackEvent("List Item Click", "Ticket Type");
                    if (position == 0) {
                        mSelectedOffer = null;
                    } else {
                        mSelectedOffer = mTicketOffers.get(position - 1);
                    }
                    onSelectedTicketChanged();
                    Log2.logInfo(TAG, "loading top picks for new ticket type selection");
                    loadTopPicks();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
        // The quantity defaults to 2. An offers-wide maxLimit of 1 forces 1; otherwise a selected
        // offer whose minimum is above 2 raises it to that minimum, so a minimum of 4 gives 4. Top
        // picks are requested only after this, so the first request carries the quantity.
        int quantity = 2;

        // no quantity to select, its a ticket per person situation
        if (mTicketmasterOffers != null && mTicketmasterOffers.getMaxLimit() == 1) {
            quantity = 1;
        }
        // make sure this quantity is supported if there is a selected offer
        else if (mSelectedOffer != null && mSelectedOffer.getMin() != null && mSelectedOffer.getMin() > 2) {
            quantity = mSelectedOffer.getMin();
        }
        mQuantitySection.setQuantity(quantity);
        loadTopPicks();

        setUpScrollListeners();

        // area
        if (mTicketmasterOffers != null && mTicketmasterOffers.getAreas().size() > 1) {
            mTicketmasterFilterSection = new TicketAreaGroupSection(this);
            mTicketmasterFilterSection.setTitle(getResources().getString(R.string.section));
            mTicketmasterFilterSection.setOnClickListener(view -> {
                mAnalyticsHelper.trackEvent("List Item Click", "Section");
                startActivityForResult(TicketmasterAreaSelectionActivity.createIntent(this,
                        mTicketmasterEventInfo.getTitle(),
                        mTicketmasterOffers,
                        mPriceGridAdapter.getManuallySelectedPrice(),
                        mSelectedOffer,
                        mBitBundle),
                        AREA_SELECTION);
            });
            mTicketmasterFilterSection.setValue(getString(R.string.best_available));
            mTicketChooserContainer.addView(mTicketmasterFilterSection);
        }

        // price grid
        if (mTicketmasterOffers != null) {
            mPriceGridLabel.setVisibility(View.VISIBLE);
            mPriceGrid.setVisibility(View.VISIBLE);
            int marginVer = (int) getResources().getDimension(R.dimen.bubble_button_horizontal_margin) * 2;
            int marginHor = (int) getResources().getDimension(R.dimen.bubble_button_vertical_margin) * 2;
            int priceWidth = getLengthOfLargestPrice(mTicketmasterOffers) + marginVer;
            int numColumns = (getScreenSize().x - marginVer) / priceWidth;
            Log2.logInfo("Num Columns is", numColumns, "lengthLargestPrice is", priceWidth - marginVer);

            // Vertical scrolling is turned off, so the grid itself never scrolls.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, numColumns) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            mPriceGrid.setLayoutManager(gridLayoutManager);
            mPriceGrid.addItemDecoration(new PriceGridItemDecoration(numColumns, marginVer, marginHor));
            mPriceGridAdapter = new TicketPriceGridAdapter(this, mTicketmasterOffers, mSelectedOffer);
            // The grid's callbacks drive the find button and top picks reloads. An empty list of
            // available prices takes the no-prices path, which disables the button and shows a
            // dialog; reenableFindTicketsButton turns it back on.
            mPriceGridAdapter.setAvailablePricesChangedListener(new TicketPriceGridAdapter.OnAvailablePricesChangedListener() {
                @Override
                public void onAvailablePricesChanged(ArrayList<Price> availablePrices) {
                    TicketmasterTicketSelectionActivity.this.onAvailablePricesChanged(availablePrices);
                    Log2.logInfo(TAG, "loading top picks for available prices changed");
                    loadTopPicks();
                }

                @Override
                public void onManuallySelectedPriceCleared() {
                    Log2.logInfo(TAG, "loading top picks because selected price was cleared");
                    loadTopPicks();
                }

                @Override
                public void onNoPricesAvailable() {
                    TicketmasterTicketSelectionActivity.this.onNoPricesAvailable();
                }

                @Override
                public void reenableFindTicketsButton() {
                    mFindTickets.setEnabled(true);
                }
            });
            mPriceGrid.setAdapter(mPriceGridAdapter);
        } else {
            mPriceGridLabel.setVisibility(View.GONE);
            mPriceGrid.setVisibility(View.GONE);
        }

        // find tickets button
        mFindTickets.setOnClickListener(view -> {
            if (!mHasPromptedUserToLogin && !Credentials.getCurrent().isRegistered()) {
                promptUserToLoginBeforePurchasing(this::onFindTicketsClick);
            } else {
                onFindTicketsClick();
            }
        });

        mProgressSpinner.setVisibility(View.GONE);
    }

    /**
     * The threshold is 10 dp converted to pixels; at density 3.0 it is 30 px. A downward step
     * larger than the threshold collapses the filter when the list has more than one item. An
     * upward step of more than 1 px expands it, but only once the list is back at offset 0.
     */
    private void setUpScrollListeners() {
        int dpScroll = (int) (getResources().getDisplayMetrics().density * 10);
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mTopPicksAdapter.getItemCount() > 1 && dy > dpScroll) {
                    hideFilter();
                } else if (dy < -1) {
                    if (recyclerView.computeVerticalScrollOffset() == 0) {
                        showFilter();
                    }
                }
            }
        };

        mTopPicksList.addOnScrollListener(listener);
    }

    /**
     * Records the button click, then defers to findTickets, which starts the finding flow only
     * when a pending request exists.
     */
    private void onFindTicketsClick() {
        mAnalyticsHelper.trackEvent("Button Click", "Find Tickets");
        findTickets();
    }

    /**
     * Returns the pixel width of a price bubble showing the longest formatted face value across
     * all offers. The currency comes from the selected offer, then the first offer, then falls
     * back to USD with a reported error. Length is counted in characters and the first longest
     * string wins ties. Null price entries are skipped.
     */
    @SuppressLint("SetTextI18n")
    private int getLengthOfLargestPrice(TicketmasterOffers offers) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        String currencyCode;
        if (mSelectedOffer != null) {
            currencyCode = mSelectedOffer.getCurrency();
        } else if (offers.getTickets().size() > 0) {
            currencyCode = offers.getTickets().get(0).getCurrency();
        } else {
            currencyCode = "USD";
            Log2.reportThrowable(new Exception("an event with no ticket types, thats a problem"));
        }
        format.setCurrency(Currency.getInstance(currencyCode));
        TicketPriceBubbleButton priceButton = new TicketPriceBubbleButton(this);
        String largestPrice = "";
        for (TicketmasterOffer ticket : offers.getTickets()) {
            for (TicketPrice ticketPrice : ticket.getTicketPrices()) {
                if (ticketPrice != null) {
                    String price = format.format(ticketPrice.getFaceValue());
                    if (price.length() > largestPrice.length()) {
                        largestPrice = price;
                    }
                }
            }
        }
        priceButton.setText(largestPrice);
        priceButton.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceButton.getMeasuredWidth();
        return priceButton.getMeasuredWidth();
    }

    /**
     * An empty list takes the same path as the grid's no-prices callback; any other list
     * re-enables the find button.
     */
    private void onAvailablePricesChanged(ArrayList<Price> availablePrices) {
        if (availablePrices.size() == 0) {
            onNoPricesAvailable();
        } else {
            mFindTickets.setEnabled(true);
        }
    }

    /**
     * Disables the find button and shows an info dialog. The button stays disabled until the grid
     * reports available prices again or asks for the button to be re-enabled.
     */
    private void onNoPricesAvailable() {
        mFindTickets.setEnabled(false);
        mAlertDialog = ConfirmationDialogs
                .createInfoDialog(this, -1, R.string.no_tickets_available_for_areas)
                .create();
        mAlertDialog.show();
    }

    /**
     * Pushes the new type into the price grid, then fits the current quantity to the new type's
     * range with getClosestValueCeil. If the fitted value is higher, the dialog quotes the
     * fitter's minimum; if lower, its maximum; if unchanged, nothing is shown. Any (null) leaves
     * the quantity untouched. The spinner that calls this exists only when offers loaded, so the
     * grid adapter is set.
     */
    private void onSelectedTicketChanged() {
        mPriceGridAdapter.setSelectedTicket(mSelectedOffer);

        int currentQuantity = mQuantitySection.getQuantity();

        if (mSelectedOffer != null) {
            SteppedRangeFitter rangeFitter = createRangeFitter(mSelectedOffer, mTicketmasterOffers != null ? mTicketmasterOffers.getMaxLimit() : null);
            int newQuantity = rangeFitter.getClosestValueCeil(currentQuantity);
            mQuantitySection.setQuantity(newQuantity);

            if (newQuantity > currentQuantity) {
                mAlertDialog = ConfirmationDialogs.createTextDialog(this, getString(R.string.ticket_quantity_changed), getString(R.string.ticket_quantity_changed_explanation_minimum, String.valueOf(rangeFitter.getMinAllowedValue()))).show();
            } else if (newQuantity < currentQuantity) {
                mAlertDialog = ConfirmationDialogs.createTextDialog(this, getString(R.string.ticket_quantity_changed), getString(R.string.ticket_quantity_changed_explanation_maximum, String.valueOf(rangeFitter.getMaxAllowedValue()))).show();
            }
        }
    }

    /**
     * With an offer, min defaults to 1 and is at least 1, max defaults to 10 and is capped by
     * maxLimit (10 when absent), and the step is the offer's multiple, at least 1. Without an
     * offer the range is 1 to min(10, maxLimit) in steps of 1. For example, min 2, max null,
     * multiple 2 and maxLimit 8 give 2..8 in steps of 2.
     */
    private SteppedRangeFitter createRangeFitter(TicketmasterOffer ticketOffer, Integer maxLimit) {
        int min;
        int max;

        if (ticketOffer != null) {
            min = ticketOffer.getMin() != null ? ticketOffer.getMin() : 1;
            min = Math.max(min, 1);

            max = ticketOffer.getMax() != null ? ticketOffer.getMax() : 10;
            max = Math.min(max, maxLimit != null ? maxLimit : 10);

            int multiple = Math.max(ticketOffer.getMultiple(), 1);

            return new SteppedRangeFitter(min, max, multiple);
        } else {
            min = 1;
            max = Math.min(10, maxLimit != null ? maxLimit : 10);
            return new SteppedRangeFitter(min, max, 1);
        }
    }

    /**
     * Resets the area label, the grid's selections and the area list to best available, then
     * clears mTopPicksLoadedOnce so the next non-empty result collapses the filter again.
     * Quantity, ticket type and sort order are kept.
     */
    private void refresh() {
        if (mTicketmasterFilterSection != null) {
            mTicketmasterFilterSection.setValue(getString(R.string.best_available));
        }
        if (mPriceGridAdapter != null) {
            mPriceGridAdapter.clearEverything();
        }
        mSelectedAreas = Collections.emptyList();

        mTopPicksLoadedOnce = false;
        loadTopPicks();
    }

    /**
     * Lower-cases the description and looks for either keyword. A null offer or a null description
     * gives false.
     */
    private boolean isAmexTicket(TicketmasterOffer selectedOffer) {
        if (selectedOffer == null) {
            return false;
        }

        String ticketName = selectedOffer.getDescription() != null ? selectedOffer.getDescription().toLowerCase() : null;

        return ticketName != null && (ticketName.contains("american express") || ticketName.contains("amex"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onStop dismisses a pending timeout dialog and this shows it again, so it reappears after the
     * user leaves and returns. Only acknowledging it clears the field.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mTimeoutDialog != null) {
            mTimeoutDialog.show();
        }
    }

    /**
     * All three dialogs are dismissed here, but only the timeout dialog is shown again in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mQuantityDialog != null) {
            mQuantityDialog.dismiss();
        }
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
    }

    @Override
    public String getScreenName() {
        return "Ticketmaster Purchase Flow - Ticket Selection Screen";
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.find_tickets);
    }

    /**
     * Skipped once the activity is destroyed, since the dialog needs a live window.
     */
    private void launchAmexWarning() {
        if (!isActivityDestroyed()) {
            mAlertDialog = ConfirmationDialogs
                    .createInfoDialog(this, R.string.warning, R.string.amex_presale_warning)
                    .show();
        }
    }

    /**
     * The isFinishing guard means that when both streams fail, the URL flow is started only once
     * before the activity finishes.
     */
    private void goToUrlTicketAndFinish(String reason) {
        if (isFinishing()) {
            return;
        }
        Log2.logWarning(TAG, "going to ticket url because of error |", reason);
        new TicketClickHelper(this).handleUrlTicket(mTicket, mBitBundle);
        finish();
    }

    /**
     * Always asks for page 1 with the current filters. The spinner stays visible until
     * onTopPicksListChanged hides it.
     */
    private void loadTopPicks() {
        mTopPicksLoadingSpinner.setVisibility(View.VISIBLE);

        TopPicksRequest request = generateTopPicksRequest(1);
        viewModel.fetchTopPicks(request);
    }

    /**
     * A manually selected resale price sets resaleType to "resale" and sends no range. A
     * face-value price becomes a range with equal ends: a face value that prints as 45 gives
     * "45,45". With no grid adapter the request keeps "any" and no range.
     */
    private TopPicksRequest generateTopPicksRequest(int page) {
        Integer quantity = mQuantitySection != null ? mQuantitySection.getQuantity() : null;
        String priceRange = null;
        String resaleType = "any";
        if (mPriceGridAdapter != null) {
            Price price = mPriceGridAdapter.getManuallySelectedPrice();
            TicketPrice ticketPrice = mPriceGridAdapter.getTicketPriceFromPrice(price);
            if (price != null) {
                if (price.isResale()) {
                    resaleType = "resale";
                } else if (ticketPrice != null) {
                    priceRange = ticketPrice.getFaceValue() + "," + ticketPrice.getFaceValue();
                }
            }
            Log2.logDebug(TAG, "Price range = " + priceRange);
        }

        // Area ids are joined with commas, and null entries are skipped. An empty result is sent as
        // null rather than "".
        String selectedAreaIds = null;
        if (mSelectedAreas != null && !mSelectedAreas.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mSelectedAreas.size(); i++) {
                Area area = mSelectedAreas.get(i);
                if (area == null) {
                    continue;
                }
                if (builder.length() != 0) {
                    builder.append(",");
                }
                builder.append(area.getId());
            }
            if (builder.length() > 0) {
                selectedAreaIds = builder.toString();
            }
            Log2.logDebug(TAG, "Selected areas = " + selectedAreaIds);
        }

        // The type id comes from the spinner position through getOfferMatchingTypeSection, not
        // from mSelectedOffer.
        String ticketTypeIds = getSelectedTicketTypeId();
        String sorting = mCurrentSortingMode == SORT_QUALITY ? "quality" : "listprice";
        // Requires the event info stored by loadChooserContainer; the quantity may still be null
        // before the quantity section exists.
        TicketmasterIds ticketmasterIds = mTicketmasterEventInfo.getIds();
        return new TopPicksRequest(ticketmasterIds, quantity, ticketTypeIds, null, selectedAreaIds, null, priceRange, page, resaleType, sorting);
    }

    /**
     * The quantity used for the label and for the offer lookup comes from the request that
     * produced this data, defaulting to 2. Picks with no offer for that type and quantity are
     * dropped. If any picks remain, the label and list are shown. Otherwise a still-loading list
     * shows a loading state, and a finished empty list shows the no-tickets message and expands
     * the filter.
     */
    private void onTopPicksListChanged(TopPicksData topPicksData) {
        LoadingList<TopPick> topPicks = topPicksData.getTopPicks();
        TopPicksRequest request = topPicksData.getLatestRequest();
        mTopPicksLoadingSpinner.setVisibility(View.GONE);
        mFilterButton.setVisibility(View.VISIBLE);

        int quantity = request.getQuantity() == null ? 2 : request.getQuantity();
        List<TopPickItem> topPickItems = convertToTopPickItems(topPicks.getItems(), request.getTicketTypeId(), quantity);
        if (!topPickItems.isEmpty()) {
            mTopPicksLabel.setText(getResources().getQuantityString(R.plurals.top_picks_number_tickets, quantity, quantity));
            mTopPicksLabelLayout.setVisibility(View.VISIBLE);

            mFindTickets.setVisibility(View.GONE);
            mNoTicketsFoundContainer.setVisibility(View.GONE);

            mTopPicksAdapter.setIsAllPricing(topPicksData.isAllPricing());
            mTopPicksAdapter.setItems(topPickItems, topPicks.getHasMore(), false);
            // Only the first non-empty result after opening or refresh collapses the filter; later
            // results leave its state as the user set it.
            if (!mTopPicksLoadedOnce && !topPickItems.isEmpty()) {
                hideFilter();
            }
        } else {
            mTopPicksLoadingSpinner.setVisibility(View.GONE);
            mTopPicksAdapter.hideLoadingMoreSpinner();

            if (topPicks.isLoading()) {
                mNoTicketsFoundContainer.setVisibility(View.GONE);
                mTopPicksAdapter.clearAndShowLoading();
            } else {
                mTopPicksAdapter.setItems(Collections.emptyList(), false, false);
                mNoTicketsFoundContainer.setVisibility(View.VISIBLE);

                mFindTickets.setVisibility(View.GONE);
                showFilter();
            }
        }
        // Set after every result, empty or not, so an empty first result also uses up the
        // automatic collapse.
        mTopPicksLoadedOnce = true;
    }

    private String getSelectedTicketTypeId() {
        String ticketTypeId = null;
        if (mTicket != null) {
            TicketmasterOffer selectedOffer = getOfferMatchingTypeSection();
            ticketTypeId = selectedOffer != null ? selectedOffer.getId() : null;
            Log2.logInfo(TAG, "Ticket type Ids = " + ticketTypeId);
        }
        return ticketTypeId;
    }

    /**
     * Spinner position 0 (Any) yields null, and position p yields mTicketOffers at p - 1.
     */
    private TicketmasterOffer getOfferMatchingTypeSection() {
        if (mTypeSection != null && mTicketOffers != null && !mTicketOffers.isEmpty()) {
            if (mTicketOffers.size() > 1) {
                int position = mTypeSection.getSelectedIndex();
                if (position > 0) {
                    return mTicketOffers.get(position - 1);
                }
            } else if (mTicketmasterOffers != null) {
                return mTicketmasterOffers.getTickets().get(0);
            }
        }
        return null;
    }

    /**
     * The image width and the pin offset, which is 80% of the pin height, are computed once and
     * passed to each item.
     */
    private List<TopPickItem> convertToTopPickItems(List<TopPick> topPicks, String selectedTicketTypeId, int quantity) {
        List<TopPickItem> topPickItems = new ArrayList<>();
        final int imageWidth = getResources().getDimensionPixelSize(R.dimen.top_pick_image_width);
        final int imagePinTopOffset = (int) (getResources().getDimensionPixelOffset(R.dimen.top_pick_image_pin_height) * 0.8);
        for (TopPick topPick : topPicks) {
            TopPickItem topPickItem = convertToTopPickItem(topPick, selectedTicketTypeId, quantity, imageWidth, imagePinTopOffset);
            if (topPickItem != null) {
                topPickItems.add(topPickItem);
            }
        }
        return topPickItems;
    }

    /**
     * Returns null when the pick has no offer for this type and quantity; the caller drops those
     * picks.
     */
    private TopPickItem convertToTopPickItem(TopPick topPick, String selectedTicketTypeId, int quantity, int imageWidth, int imagePinTopOffset) {
        TopPickOffer topPickOffer = topPick.getOffer(selectedTicketTypeId, quantity);
        return topPickOffer != null ? TopPickItem.create(getContext(), topPick, topPickOffer, imageWidth, imagePinTopOffset, quantity) : null;
    }


    private void findTickets() {
        if (mPendingTicketRequest != null) {
            findTicketsForRequest(mPendingTicketRequest);
            mPendingTicketRequest = null;
        }
    }

    /**
     * The offer only feeds the isAmexTicket flag passed on. With nothing selected it falls back to
     * the spinner's offer, then to the first type. With no types at all it only logs, and the flag
     * is false. Request code 1 sends the result to onActivityResult's non-area branch.
     */
    private void findTicketsForRequest(TicketRequest request) {
        TicketmasterOffer offer = mSelectedOffer;
        if (offer == null) {
            if (mTicketOffers != null) {
                offer = getOfferMatchingTypeSection();
                if (offer == null) {
                    offer = mTicketOffers.get(0);
                }
            }
            else {
                Log2.logError(TAG, "No selected ticket offer, commerce api not enabled");
            }
        }

        ActivityStarter.startForResult(
                this,
                TicketmasterFindingTicketsActivity.createIntent(
                        this,
                        mTicketmasterEventInfo,
                        mTicketmasterVendorInfo,
                        request,
                        mEventId,
                        mTicket.getId(),
                        mFestivalId,
                        null,
                        isAmexTicket(offer),
                        mBitBundle),
                1);
    }

    /**
     * An area result replaces the single-area filter, or best-available clears it, and both reload
     * top picks. Any exception in that branch, such as from a null data intent, is reported
     * instead of propagating.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AREA_SELECTION) {
            try {
                if (resultCode == AREA_SELECTED) {
                    Area newSelectedArea = data.getParcelableExtra("selected_area");
                    mSelectedAreas = Collections.singletonList(newSelectedArea);

                    mTicketmasterFilterSection.setValue(newSelectedArea.getDescription());
                    mPriceGridAdapter.addSelectedArea(newSelectedArea);

                    loadTopPicks();
                } else if (resultCode == BEST_AVAILABLE_SELECTED) {
                    mSelectedAreas = Collections.emptyList();

                    mTicketmasterFilterSection.setValue(getString(R.string.best_available));
                    mPriceGridAdapter.clearEverything();

                    loadTopPicks();
                }
            } catch (Exception e) {
                Log2.reportThrowable(e);
            }
        } else {
            switch (resultCode) {
                // purchase successful
                case 901:
                    Log2.logInfo(TicketmasterTicketSelectionActivity.class.getSimpleName(), "purchase successful, closing");
                    setResult(901);
                    finish();
                    break;
                // cart expired or inactivity timeout
                case 758:
                case 987:
                    Log2.logDebug(TicketmasterTicketSelectionActivity.class.getSimpleName(), "session expired");

                    // Any open info dialog is dismissed first, so the timeout dialog is the only
                    // one showing.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }

                    // 987 selects the inactivity text and 758 the cart-expired text. The dialog
                    // stays in mTimeoutDialog until it is acknowledged, so onStart can show it
                    // again.
                    int message = resultCode == 987 ? R.string.inactivity_msg : R.string.cart_expired_msg;
                    mTimeoutDialog = ConfirmationDialogs.createAcknowledgeDialog(this, R.string.session_expired, message, (dialog, which) -> {
                                dialog.dismiss();
                                mTimeoutDialog = null;
                            })
                            .create();
                    mTimeoutDialog.show();
                    break;
                // no inventory
                case TicketmasterErrorCodes.NO_INVENTORY_FOUND:
                    Log2.logDebug("no inventory found, showing dialog explaining");
                    mAlertDialog = ConfirmationDialogs
                            .createInfoDialog(this, R.string.no_tickets_found, R.string.no_tickets_found_msg)
                            .create();
                    mAlertDialog.show();
                    break;
                // not transactable in app
                case TicketmasterErrorCodes.NOT_TRANSACTABLE_IN_APP:
                    mAlertDialog = ConfirmationDialogs
                            .createConfirmDialog(this, getString(R.string.oops), getString(R.string.transactibility_error_finding_tickets), (dialog, which) -> {
                                // Only the positive button leaves for the URL flow; any other
                                // button just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    goToUrlTicketAndFinish("Not transactable in app error code");
                                }
                            }).create();
                    mAlertDialog.show();
                    break;
                // generic error
                case TicketmasterFindingTicketsActivity.COULDNT_FIND_TICKETS:
                    Log2.logDebug("generic please try again");
                    mAlertDialog = ConfirmationDialogs
                            .createInfoDialog(this, R.string.oops, R.string.error_finding_tickets)
                            .create();
                    mAlertDialog.show();
                    break;
            }
        }
    }

    /**
     * Source-retention marker for int values that hold SORT_QUALITY or SORT_PRICE, such as
     * mCurrentSortingMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SortMode {}
}
