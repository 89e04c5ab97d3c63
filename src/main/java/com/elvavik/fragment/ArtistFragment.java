/*
 * Shows one artist's detail screen by loading the artist from the local database, or, when no full
 * record exists, a lighter stub from the database or the fragment arguments. It fills an
 * ArtistAdapter and wires toolbar, play, share and navigation actions. Fresh data is requested
 * from the API when no full artist is stored, when the stored events have expired, or on
 * swipe-to-refresh. A successful response goes to DatabaseHelper rather than to the adapter, and
 * the ContentObserver registered on the Artists content URI reloads mArtist and redraws the
 * screen. Pending automated actions and the "track" trigger are consumed once, after the adapter
 * receives the artist.
 */
package com.elvavik.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.ArtistActivity;
import com.elvavik.ArtistTrackersListActivity;
import com.elvavik.EventActivity;
import com.elvavik.MissingEventActivity;
import com.elvavik.R;
import com.elvavik.ShareActivity;
import com.elvavik.VideoViewActivity;
import com.elvavik.adapter.ArtistAdapter;
import com.elvavik.adapter.ShareSheetCallbacks;
import com.elvavik.base.BaseFragment;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.model.EventListItem;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.ApiCredentials;
import com.elvavik.session.AppSession;
import com.elvavik.social.instagram.InstagramShareContent;
import com.elvavik.social.instagram.InstagramShareHelper;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.EventStub;
import com.elvavik.util.ArtistViewTracker;
import com.elvavik.util.Logger;
import com.elvavik.util.MenuActionsHelper;

public class ArtistFragment extends BaseFragment {

    private ArtistAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Full artist record from the database; null until one is stored, in which case mArtistStub
     * supplies the name and image for the toolbar.
     */
    private Artist mArtist;
    private ArtistStub mArtistStub;
    private int mArtistId;
    private ImageView mVerifiedBadge;
    /**
     * Badge left margin as first laid out, captured once so repeated layout passes add the title
     * width to the same base instead of to an already shifted margin.
     */
    private int mInitialLeftMargin;
    private boolean mBadgeHasBeenSet;
    private ImageView mMusicPlayButton;
    private ImageView mPlayButtonImage;
    private MenuActionsHelper mMenuActionsHelper;
    private InstagramShareHelper mInstagramShareHelper;
    /**
     * Makes only the first performListen call pass true to startListen; later taps pass false.
     */
    private boolean mListenActivityHasBeenReportedToBackend = false;
    /**
     * Optional launch trigger from the arguments; "track" makes the trackers row get highlighted
     * once the artist is shown.
     */
    private String mTrigger;
    /**
     * Action taken from AppSession in setUpPendingActions and run at most once by
     * performAutomatedActions.
     */
    private String mPendingAutomatedAction;
    private int mPendingAutomatedActionExtra;
    private SharingOptionsFragment mSharingOptionsFragment;
    /**
     * Credentials passed in the arguments, used when no current credentials exist or when the
     * normal request gets a 401, and forwarded to the event screen.
     */
    private ApiCredentials mBackupCredentials;

    /**
     * Builds the fragment with the id and stub under the same keys that prepareFragment reads
     * back, "artist_id" and "artist".
     */
    public static ArtistFragment create(int artistId, ArtistStub stub) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        args.putInt("artist_id", artistId);
        args.putParcelable("artist", stub);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolbarBackdropUrl() {
        // Takes the image id from the full artist first, then from the stub, and falls back to an
        // empty string when neither is set.
        return String.format("http://photos.example/large/%s.jpeg",
                mArtist != null ? mArtist.getImageId() : (mArtistStub != null ? mArtistStub.getImageId() : ""));
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return mArtist != null ? mArtist.getName() : (mArtistStub != null ? mArtistStub.getName() : null);
    }

    @Override
    protected String getToolbarSubtitle() {
        // Null while only a stub is loaded; otherwise the upcoming-event count picks the plural
        // form and is also its format argument, e.g. 3 events gives the "3" form filled with 3.
        return mArtist != null ? mActivity.getResources().getQuantityString(R.plurals.upcoming_events,
                mArtist.getUpcomingEvents().size(), mArtist.getUpcomingEvents().size()) : null;
    }

    @Override
    public int getFakeAndRealMenuId() {
        return R.menu.artist_menu;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_artist;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        mBackupCredentials = getArguments().getParcelable("credentials");
        mTrigger = getArguments().getString("trigger");
        // A missing "artist_id" argument yields -1, which the check below treats as fatal.
        mArtistId = getArguments().getInt("artist_id", -1);
        if(mArtistId < 0) {
            //if something went wrong, bail
            Logger.log(new NullPointerException("must have an artist id"));
            Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
            return;
        }
        // Lookup order is full artist, then stored stub, then the stub from the arguments, so the
        // richest local data wins.
        mArtist = DatabaseHelper.getInstance(mActivity).getArtist(mArtistId);
        if(mArtist == null) {
            mArtistStub = DatabaseHelper.getInstance(mActivity).getArtistStub(mArtistId);
            if(mArtistStub == null) {
                mArtistStub = getArguments().getParcelable("artist");
            }
            if(mArtistStub == null) {
                Logger.log(new Exception("artist stub not found (id: " + mArtistId + ")"));
                Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
                mActivity.onBackPressed();
                return;
            }
        }
        ArtistViewTracker.track(mActivity, mArtistId);
        // Registered with descendants included, so a change to any row under the Artists URI
        // triggers mContentObserver.onChange; onDestroy unregisters it.
        mActivity.getContentResolver().registerContentObserver(Tables.Artists.CONTENT_URI, true, mContentObserver);
        mMenuActionsHelper = new MenuActionsHelper(mActivity);
        mInstagramShareHelper = new InstagramShareHelper(mActivity);
        setUpPendingActions();
    }

    /**
     * Copies the session's pending action and extra, then resets them to null and -1 so another
     * screen cannot consume the same action.
     */
    private void setUpPendingActions() {
        mPendingAutomatedAction = AppSession.getInstance().getPendingAutomatedAction();
        AppSession.getInstance().setPendingAutomatedAction(null);
        mPendingAutomatedActionExtra = AppSession.getInstance().getPendingAutomatedActionExtra();
        AppSession.getInstance().setPendingAutomatedActionExtra(-1);
    }

    /**
     * Runs on every populateFields call; the highlight is posted 750 ms later, and mTrigger is
     * cleared only when the Runnable runs.
     */
    private void handleTrigger() {
        if(mTrigger != null && mTrigger.equals("track")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mAdapter != null) mAdapter.highlightTrackers();
                    mTrigger = null;
                }
            }, 750);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) mRoot.findViewById(R.id.fa_recyclerview);
        mVerifiedBadge = (ImageView) mRoot.findViewById(R.id.toolbar_verified_badge);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.fa_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bit_teal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getArtistFromApi();
            }
        });
        // Removed before being added so a repeated initLayout does not register the same listener
        // twice on the app bar.
        mAppBarLayout.removeOnOffsetChangedListener(mVerifiedBadgeOnOffsetChangedListener);
        mAppBarLayout.addOnOffsetChangedListener(mVerifiedBadgeOnOffsetChangedListener);
        mMusicPlayButton = (ImageView) mRoot.findViewById(R.id.toolbar_mini_play_button);
        mMusicPlayButton.setVisibility(View.VISIBLE);
        mMusicPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performListen();
            }
        });
        mPlayButtonImage = (ImageView) mRoot.findViewById(R.id.toolbar_play_button);
        setUpPlayButton();
        setupSharingSheet();
        if(recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter = new ArtistAdapter(mActivity);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setListener(new ArtistAdapter.ArtistAdapterListener() {
                @Override
                public void onTourDateClick(EventStub event) {
                    mAnalyticsHelper.trackEvent("List Item Click", "Tour Dates");
                    // In landscape inside a FakeToolbarActivity the event replaces the current
                    // fragment; otherwise a separate EventActivity is started. The same split is
                    // used for similar artists and trackers.
                    if(getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof FakeToolbarActivity) {
                        replaceEventFragment(event);
                    } else {
                        launchEventActivity(event);
                    }
                }

                @Override
                public void onSimilarArtistClick(ArtistStub artistStub) {
                    mAnalyticsHelper.trackEvent("Similar Artist Click");
                    if(getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof FakeToolbarActivity) {
                        replaceArtistFragment(artistStub);
                    } else {
                        launchArtistActivity(artistStub);
                    }
                }

                @Override
                public void onTrackersClick() {
                    mAnalyticsHelper.trackEvent("Trackers Click");
                    goToTrackers();
                }

                @Override
                public void onPlayMyCity() {
                    mAnalyticsHelper.trackEvent("Menu Item Click", "Play Your City");
                    playMyCity();
                }

                @Override
                public void onMissingEvent() {
                    mAnalyticsHelper.trackEvent("Menu Item Click", "Add Missing Date");
                    addDate();
                }
            });
            // No full artist locally means the adapter shows loading until the API result reaches
            // the database and the observer calls populateFields.
            if(mArtist == null) {
                getArtistFromApi();
                mAdapter.showLoading();
            } else {
                checkExpiration();
            }
        }
    }

    private void openFirstLocalEvent() {
        // Assumes the adapter's first item is an EventListItem, since it is cast without a check.
        if(mArtist != null && mAdapter != null && !mAdapter.getItems().isEmpty()) {
            launchEventActivity(((EventListItem) mAdapter.getItems().get(0)).getEvent());
        }
    }

    private void setUpPlayButton() {
        // A tour trailer media id of 0 means no trailer, so the play overlay is hidden.
        if(mArtist != null && mArtist.getTourTrailerMediaId() != 0) {
            mPlayButtonImage.setVisibility(View.VISIBLE);
            mPlayButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalyticsHelper.trackEvent("Tour Trailer Play Button");
                    playTourTrailer();
                }
            });
        } else {
            mPlayButtonImage.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes mArtist into the adapter, then runs the trigger and pending actions, which need the
     * adapter's items to exist; the badge position is computed on the next layout pass.
     */
    private void populateFields() {
        if(mAdapter != null) {
            mAdapter.setArtist(mArtist);
            handleTrigger();
            performAutomatedActions();
        }
        mVerifiedBadge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isAdded()) {
                    // The badge sits after the title, so its margin is the initial margin plus the
                    // title text width plus a fixed dimension, e.g. 16 + 200 + 8 = 224 px.
                    CollapsingToolbarLayout.LayoutParams mVerifiedBadgeLP = (CollapsingToolbarLayout.LayoutParams) mVerifiedBadge.getLayoutParams();
                    if(!mBadgeHasBeenSet) {
                        mInitialLeftMargin = mVerifiedBadgeLP.leftMargin;
                        mBadgeHasBeenSet = true;
                    }
                    mVerifiedBadgeLP.leftMargin = (int) (mInitialLeftMargin + mTitleTextWidth + getResources().getDimension(R.dimen.verified_badge_left_margin));
                    mVerifiedBadge.setLayoutParams(mVerifiedBadgeLP);
                    // Removes itself after one successful pass so later layouts do not move the
                    // badge again; while the fragment is not added the listener stays and retries
                    // on the next layout.
                    mVerifiedBadge.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        if(mArtist != null && mArtist.isVerified()) mVerifiedBadge.setVisibility(View.VISIBLE);
    }

    private void performAutomatedActions() {
        if(mPendingAutomatedAction != null) {
            switch (mPendingAutomatedAction) {
                case "pending_action_open_local_event":
                    // Queues a follow-up action in AppSession before opening the first list item.
                    AppSession.getInstance().setPendingAutomatedAction("pending_action_open_tickets_page");
                    openFirstLocalEvent();
                    break;
            }
            // The local action and extra are cleared whether or not the switch matched a case, so
            // an unknown action is simply dropped.
            mPendingAutomatedActionExtra = -1;
            mPendingAutomatedAction = null;
        }
    }

    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mArtist = DatabaseHelper.getInstance(mActivity).getArtist(mArtistId);
            if(mArtist != null && isAdded()) {
                if(mPlayButtonImage != null) setUpPlayButton();
                setSubtitle(getToolbarSubtitle());
                buildMaxOffset();
                populateFields();
            }
        }
    };

    private void checkExpiration() {
        // Data is considered stale once its expiration time is in the past; the stored data is
        // still shown right away while the refresh runs.
        if(mArtist != null && mArtist.getEventsExpirationDate() < System.currentTimeMillis()) getArtistFromApi();
        populateFields();
    }

    private void getArtistFromApi() {
        // Prefers the current session credentials, then the backup credentials; with neither, the
        // hosting activity is finished.
        if(ApiCredentials.getCurrent() != null) {
            makeApiRequestForArtist();
        } else if (mBackupCredentials != null) {
            makeApiRequestForArtistUsingBackupCredentials();
        } else {
            // user's credentials and backup credentials are both null
            Logger.log(new IllegalAccessException("shouldn't be here, has no credentials OR backup credentials"));
            mActivity.finish();
        }
    }

    private void makeApiRequestForArtist() {
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.getArtist(mArtistId, new ResponseListener<Artist>() {
            @Override
            public void onResponse(Artist response) {
                onGetArtistSuccessfulResponse(response);
            }

            @Override
            public void onErrorResponse(s error) {
                // Stays 0 when reading the status from the error fails on a null, so that case
                // goes to the generic error path instead of the 401 retry.
                int statusCode = 0;
                try {
                    statusCode = error.a.a;
                } catch(NullPointerException e) {
                    Logger.log(e, false);
                }
                // A 401 with backup credentials available is retried once with them; the backup
                // request does not retry again.
                if(statusCode == 401 && mBackupCredentials != null) {
                    // on a 401, retry with the backup credentials
                    makeApiRequestForArtistUsingBackupCredentials();
                } else {
                    onGetArtistErrorResponse();
                }
            }
        });
    }

    private void makeApiRequestForArtistUsingBackupCredentials() {
        // Backup credentials travel in a Bundle under "credentials" as the extra argument to
        // getArtist.
        Bundle presetCredentialsBundle = new Bundle();
        presetCredentialsBundle.putParcelable("credentials", mBackupCredentials);
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.getArtist(mArtistId, presetCredentialsBundle, new ResponseListener<Artist>() {
            @Override
            public void onResponse(Artist response) {
                onGetArtistSuccessfulResponse(response);
            }

            @Override
            public void onErrorResponse(s error) {
                onGetArtistErrorResponse();
            }
        });
    }

    private void onGetArtistSuccessfulResponse(Artist response) {
        // Stops the refresh spinner first, since this is the single success path for both request
        // variants.
        mSwipeRefreshLayout.setRefreshing(false);
        // A null body counts as an error; the toast and back navigation happen only while the
        // fragment is visible.
        if(response == null) {
            Logger.log(new Exception("get artist response is null"));
            if (isVisible()) {
                Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
                mActivity.onBackPressed();
            }
            return;
        }
        // Marks the events valid for one day from now, e.g. fetched at time T, a visit after T +
        // 24 h triggers another fetch via checkExpiration.
        response.setEventsExpirationDate(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
        // The screen is not updated here; the redraw relies on the ContentObserver when the
        // Artists URI is notified.
        DatabaseHelper.getInstance(mActivity).updateArtistTrackersListExpiration(response);
    }

    private void onGetArtistErrorResponse() {
        // Shared failure handler: stops the spinner and, only while visible, shows an error and
        // navigates back.
        mSwipeRefreshLayout.setRefreshing(false);
        if(isVisible()) {
            Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(getActivity().e_() != null) getActivity().e_().a().c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in prepareFragment so the observer does not keep calling
        // into a destroyed fragment.
        mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    private void replaceArtistFragment(ArtistStub artistStub) {
        ((FakeToolbarActivity) getActivity()).showArtist(artistStub);
    }

    private void launchArtistActivity(ArtistStub artistStub) {
        Intent i = ArtistActivity.createIntent(getContext(), artistStub.getId(), artistStub);
        mActivity.startScreen(i);
    }

    private void replaceEventFragment(EventStub eventStub) {
        ((FakeToolbarActivity) getActivity()).showEvent(eventStub);
    }

    private void launchEventActivity(EventStub eventStub) {
        Intent i = EventActivity.createIntent(mActivity, eventStub.getId(), eventStub);
        // Forwards the backup credentials so the event screen can use them when no current
        // credentials exist.
        i.putExtra("credentials", mBackupCredentials);
        mActivity.startScreen(i);
    }

    /**
     * Uses mArtist's name for the trackers screen, so it expects a full artist, not just a stub.
     */
    private void goToTrackers() {
        if(getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof FakeToolbarActivity) {
            ArtistTrackersListFragment fragment = new ArtistTrackersListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("artist_id", mArtistId);
            bundle.putString("artist", mArtist.getName());
            ((FakeToolbarActivity) mActivity).replaceFragment(fragment, bundle, true);
        } else {
            Intent i = new Intent(mActivity, ArtistTrackersListActivity.class);
            i.putExtra("artist_id", mArtistId);
            i.putExtra("artist", mArtist.getName());
            mActivity.startScreen(i);
        }
    }

    @Override
    public void onPrepareOptionsOrFakeMenu(Menu menu) {
        super.onPrepareOptionsOrFakeMenu(menu);
    }

    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_artist_share:
                showSharingSheet();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "Artist Screen";
    }

    private void performListen() {
        mAnalyticsHelper.trackEvent("Listen");
        // Uses the full artist's name when loaded, else the stub's; does nothing if neither
        // exists.
        if(mArtist != null || mArtistStub != null) {
            mMenuActionsHelper.startListen(
                    mArtist != null ? mArtist.getName() : mArtistStub.getName(), mArtistId,
                    !mListenActivityHasBeenReportedToBackend);
            mListenActivityHasBeenReportedToBackend = true;
        }
    }

    private void addDate() {
        // Loads the stub lazily, because mArtistStub stays null when prepareFragment found a full
        // artist.
        if(mArtistStub == null) mArtistStub = DatabaseHelper.getInstance(mActivity).getArtistStub(mArtistId);
        if(mActivity instanceof FakeToolbarActivity) {
            ((FakeToolbarActivity) mActivity).replaceFragment(new MissingEventFragment(), MissingEventFragment.createBundle(mArtistStub), true);
        } else {
            Bundle transition = ActivityOptionsCompat.makeCustomAnimation(mActivity,
                    R.anim.slide_from_bottom, R.anim.shrink_into_background).toBundle();
            mActivity.startActivity(MissingEventActivity.createIntent(mActivity, mArtistStub), transition);
        }
    }

    private void shareToTwitter() {
        launchShareView("share_artist_to_twitter");
    }

    private void shareToFacebook() {
        launchShareView("share_artist_to_facebook");
    }

    private void playMyCity() {
        launchShareView("share_play_my_city");
    }

    /**
     * Opens the share screen with the artist id and one of the share type keys; it is shown as an
     * in-place fragment in a FakeToolbarActivity, otherwise as ShareActivity with a slide-up
     * animation.
     */
    private void launchShareView(String shareAction) {
        if(mActivity instanceof FakeToolbarActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("artist_id", mArtistId);
            bundle.putString("share_type", shareAction);
            ((FakeToolbarActivity) mActivity).showFragment(bundle);
        } else {
            Intent i = new Intent(mActivity, ShareActivity.class);
            i.putExtra("artist_id", mArtistId);
            i.putExtra("share_type", shareAction);
            Bundle transition = ActivityOptionsCompat.makeCustomAnimation(mActivity,
                    R.anim.slide_from_bottom, R.anim.shrink_into_background).toBundle();
            mActivity.startActivity(i, transition);
        }
    }

    private void playTourTrailer() {
        if(mArtist != null) {
            mActivity.startActivity(VideoViewActivity.createIntent(mActivity, mArtist.getTourTrailerMediaId(), mArtistId));
        }
    }

    private void shareToInstagram() {
        // Needs the full artist for the image id and name; the caption reuses the toolbar subtitle
        // with the upcoming-event count.
        if(mArtist != null && mActivity != null) {
            String subTitle = getToolbarSubtitle();
            InstagramShareContent builder = new InstagramShareContent(mActivity)
                    .setImageUrl(String.format("http://photos.example/large/%s.jpeg", mArtist.getImageId()))
                    .setCaption(mArtist.getName(), subTitle);
            mInstagramShareHelper.share(mActivity, builder);
        }
    }

    private AppBarLayout.OnOffsetChangedListener mVerifiedBadgeOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The alpha is clamped to the range 0 to 1; at offset 0, with the bar fully expanded,
            // the badge is fully opaque.
            float alpha = Math.min(1f, Math.max(0f, 1f - ((verticalOffset * 2) / mMaxOffset)));
            if(mVerifiedBadge != null) mVerifiedBadge.setAlpha(alpha);
            // Swipe-to-refresh works only when the app bar is fully expanded, so a pull gesture
            // while collapsed scrolls the bar instead.
            mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
        }
    };

    private void setupSharingSheet() {
        // Builds the share sheet once in initLayout; every target callback logs analytics,
        // performs its action and dismisses the sheet.
        mSharingOptionsFragment = SharingOptionsFragment.create(new ShareSheetCallbacks.ShareTargetListener() {
            @Override
            public void onFacebookShareClick() {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Share to Facebook");
                shareToFacebook();
                dismissSharingSheet();
            }

            @Override
            public void onTwitterShareClick() {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Share to Twitter");
                shareToTwitter();
                dismissSharingSheet();
            }

            @Override
            public void onInstagramShareClick() {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Share to Instagram");
                shareToInstagram();
                dismissSharingSheet();
            }

            @Override
            public void onCopyLinkClick() {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Copy Link");
                // The copied link is built from the artist id alone, so it works whether a full
                // artist or only a stub is loaded.
                String link = String.format("http://www.example/artists/%s?came_from=206", mArtistId);
                dismissSharingSheet();
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", link);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mActivity, R.string.link_copied, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGenericShareLinkClick(ResolveInfo resolveInfo) {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Share Link");
                String link = String.format("http://www.example/artists/%s?came_from=206", mArtistId);
                dismissSharingSheet();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Targets the exact activity the user picked in the sheet, taken from its
                // ResolveInfo, instead of opening a system chooser.
                sendIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                if(mActivity != null) mActivity.startActivity(sendIntent);
            }
        });
    }

    private void dismissSharingSheet() {
        if(mSharingOptionsFragment != null) mSharingOptionsFragment.dismiss();
    }

    private void showSharingSheet() {
        // Skips the call while the sheet is already added, because the fragment manager rejects
        // adding the same fragment twice.
        if (!mSharingOptionsFragment.isAdded()) {
            mSharingOptionsFragment.show(getFragmentManager(), SharingOptionsFragment.class.getSimpleName());
        }
    }
}
