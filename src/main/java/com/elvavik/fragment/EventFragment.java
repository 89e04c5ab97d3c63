/*
 * Shows the detail screen for a single event. The event id comes from the arguments or, for a deep
 * link, from the last segment of a URI, and a locally stored stub of the event fills the toolbar
 * until the full event arrives. An EventFetcher and a CommentFetcher push results into observers
 * that bind an EventAdapter, start the one-time setup on the first event, and stop the refresh
 * spinner once neither fetcher is busy. Content observers on the attendees, comments and
 * comment-info URIs keep the list current. User actions open other screens either inside a
 * FakeToolbarActivity container or as separate activities, depending on the host.
 */
package com.elvavik.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.ArtistActivity;
import com.elvavik.CommentActivity;
import com.elvavik.EventAttendeesListActivity;
import com.elvavik.FacebookLinkedAccountsActivity;
import com.elvavik.FlagEventActivity;
import com.elvavik.R;
import com.elvavik.ShareActivity;
import com.elvavik.TicketsActivity;
import com.elvavik.TwitterLinkedAccountsActivity;
import com.elvavik.adapter.EventAdapter;
import com.elvavik.adapter.ShareSheetCallbacks;
import com.elvavik.activityfeed.listener.FeedLikeListener;
import com.elvavik.activityfeed.model.FeedGroupInterface;
import com.elvavik.activityfeed.model.FeedItemInterface;
import com.elvavik.base.BaseFragment;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.provider.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.fetcher.CommentFetcher;
import com.elvavik.fetcher.EventFetcher;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.ApiCredentials;
import com.elvavik.session.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.Event;
import com.elvavik.object.EventStub;
import com.elvavik.object.Ticket;
import com.elvavik.util.ArtistViewTracker;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.elvavik.util.MenuActionsHelper;
import com.elvavik.util.RsvpHelper;
import com.elvavik.util.TicketHelper;
import com.elvavik.util.rx.ResponseSubscriber;
import com.elvavik.util.rx.SchedulerProvider;
import com.elvavik.view.FakeFabView;
import com.elvavik.view.LoadMoreRecyclerView;
import com.google.b.o;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the app bar offset listener so pull-to-refresh can follow the collapse state of the
 * toolbar; the listener is added in onStart and removed in onStop.
 */
public class EventFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
	private static final String TAG = EventFetcher.class.getSimpleName();

	/**
	 * Created when the fragment is constructed, so the three content observers deliver onChange on
	 * that thread's looper.
	 */
	private Handler mHandler = new Handler();

	private MenuActionsHelper mMenuActionsHelper;

	/**
	 * Resolved in prepareFragment; any negative value means no usable id was found and the screen
	 * closes.
	 */
	private int mEventId;
	/**
	 * Stays null until the first successful fetch, so every use of it either checks for null or
	 * falls back to mEventStub.
	 */
	private Event mEvent;
	private EventStub mEventStub;

	private RsvpHelper mRsvpHelper;
	/**
	 * Passed negated to listen(), so only the first listen in this fragment instance asks for it
	 * to be reported.
	 */
	private boolean mListenActivityHasBeenReportedToBackend = false;

	private EventAdapter mAdapter;
	private SwipeRefreshLayout mRefreshLayout;

	/**
	 * Optional credentials from the arguments, handed to both fetchers and to the artist screen
	 * when that artist is the headliner.
	 */
	private ApiCredentials mBackupCredentials;

	/**
	 * A trigger of "rsvp_going" or "rsvp_maybe" is applied once by handleTrigger and then cleared;
	 * initLayout also hands it to the adapter and clears it.
	 */
	private String mTrigger;
	/**
	 * Copied out of AppSession by setUpPendingActions and consumed at most once by
	 * performAutomatedActions.
	 */
	private String mPendingAutomatedAction;
	private int mPendingAutomatedActionExtra;

	private EventFetcher mEventFetcher;
	private CommentFetcher mCommentFetcher;

	/**
	 * Stays false until the first comment batch arrives, and load-more requests are ignored until
	 * then.
	 */
	private boolean mCommentsHaveLoaded;

	private ImageView mPlayButtonImage;
	private ImageView mMusicPlayButton;

	private SharingOptionsFragment mSharingOptionsFragment;

	/**
	 * Reloads the attendees for the stub from the database and passes them to the adapter; the
	 * isAdded check skips this work once the fragment is detached.
	 */
	private ContentObserver mAttendeesContentObserver = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mEventStub != null && mAdapter != null && isAdded()) {
				DatabaseHelper.getInstance(mActivity).updateAttendeesForEventStub(mEventStub);
				mAdapter.updateAttendees(mEventStub);
			}
		}
	};

	/**
	 * Uses the two-argument onChange so the URI can be checked. The observer is registered for
	 * descendants, but only an exact match on the comments URI refreshes the list.
	 */
	private ContentObserver mCommentsContentObserver = new ContentObserver(mHandler) {
 		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange);
			if (isAdded() && mEvent != null && mAdapter != null) {
				if (uri.equals(ContentUris2.COMMENTS_URI)) {
					mAdapter.refreshComments();
				}
			} else if (mAdapter == null) {
			    Logger.log(TAG, "Adapter in event is null, not sure why", mEventId, getToolbarTitle());
            }
		}
	};

    /**
     * Fetches the event again when its comment info changes, so mEvent picks up the new stream ids
     * and the has-more state that the load-more listener reads.
     */
    private ContentObserver mEventCommentsInfoContentObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mEventFetcher != null) {
                mEventFetcher
                        .fetchEvent(mEventId)
                        .observeOn(SchedulerProvider.computation())
                        .subscribe(new ResponseSubscriber<Event>() {
                            @Override
                            public void onNext(Event event) {
                                Logger.log(TAG, "Comments Exp", event.getActivityFeedExpiration(), "LatestStreamId", event.getLatestActivityFeedId(), "OldestStreamId", event.getOldestStreamId());
                                mEvent = event;
                            }
                        });
            }
        }
    };

	/**
	 * Requests an older page only when the event is loaded, the first comment batch has arrived,
	 * no comment load is running and the event reports more items. The oldest and latest stream
	 * ids from mEvent bound the page.
	 */
	private LoadMoreRecyclerView.OnLoadMoreTriggeredListener mLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreTriggeredListener() {
        @Override
        public void onLoadMoreTriggered() {
            if (mEvent != null) {
                if (mCommentsHaveLoaded && !mCommentFetcher.isLoading()) {
                    if (mEvent.doesActivityFeedHaveMore()) {
                        mCommentFetcher.loadComments(0, mEvent.getOldestStreamId(), mEvent.getLatestActivityFeedId());
                    }
                }
            }
        }
    };

	/**
	 * Only the first non-null emission is stored in mEvent and runs onEventFirstLoaded. After
	 * that, each non-null emission rebinds the adapter with mEvent and re-runs the trigger and
	 * pending-action handling, which clear their own state after acting.
	 */
	private ResponseSubscriber<Event> mEventObserver = new ResponseSubscriber<Event>() {
		@Override
		public void onNext(Event data) {
			Logger.log(TAG, "EventFetcher.onNext called", data);
			// after getting updated info from server
			if (!mCommentFetcher.isLoading() && !mEventFetcher.isLoading() && mRefreshLayout != null) mRefreshLayout.setRefreshing(false);

			if (mEvent == null && data != null) {
				mEvent = data;
				onEventFirstLoaded();
			}

			if (data != null && mAdapter != null) {
				mAdapter.bindEvent(mEvent, mRsvpHelper);
				handleTrigger(mRsvpHelper);
				performAutomatedActions();
			}
		}

        // Any failure to fetch the event closes the host activity and shows the generic error
        // toast.
        @Override
        public void onError(Throwable e) {
			Logger.log(TAG, "EventFetcher.onError called");
			Logger.logException(e, false);
            if (!mCommentFetcher.isLoading() && !mEventFetcher.isLoading()) mRefreshLayout.setRefreshing(false);
			mActivity.finish();
			Toast.makeText(mActivity.getApplicationContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
        }
	};

    /**
     * Each emitted list replaces the adapter's comments. The loaded flag is set even when the
     * adapter is null, which enables load-more.
     */
    private ResponseSubscriber<List<ActivityFeedGroup>> mCommentsObserver = new ResponseSubscriber<List<ActivityFeedGroup>>() {
		@Override
		public void onNext(List<ActivityFeedGroup> data) {
			Logger.log(TAG, "CommentFetcher.onNext called", data);
			// after getting updated info from server
			if (!mCommentFetcher.isLoading() && !mEventFetcher.isLoading()) mRefreshLayout.setRefreshing(false);
            if (mAdapter != null) mAdapter.setComments(data);
			mCommentsHaveLoaded = true;
		}

		// A failure leaves mCommentsHaveLoaded unchanged, so load-more stays disabled until a
		// batch does arrive.
		@Override
		public void onError(Throwable e) {
			Logger.logException(e);
			// Event load will handle turning off spinner and back press
		}
	};

	/**
	 * Stores the id and stub under the keys that prepareFragment reads. A null stub is allowed;
	 * prepareFragment then looks it up in the database.
	 */
	public static EventFragment create(int eventId, EventStub stub) {
		EventFragment fragment = new EventFragment();
		Bundle args = new Bundle();
		args.putInt("event_id", eventId);
		args.putParcelable("event", stub);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getToolbarBackdropUrl() {
		// Uses the image id of the full event when it is loaded, otherwise the stub's.
		return String.format("http://photos.app.example/large/%s.jpeg", (mEvent != null) ? mEvent.getImageId() : mEventStub.getImageId());
	}

	@Override
	protected String getToolbarSubtitle() {
		// Builds a new formatter on each call in the default locale, with the full weekday name,
		// full month name, day and four-digit year.
		SimpleDateFormat localizedDateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());

		String startsAt;
		if (mEvent != null) {
			startsAt = mEvent.getStartsAt();
		} else if (mEventStub != null) {
			startsAt = mEventStub.getStartsAt();
		} else {
			startsAt = "";
		}
		String eventDateFormatted;
		// When neither the event nor the stub is present, startsAt is empty, so an exception is
		// logged and the subtitle is null.
		if (startsAt.length() > 0) {
			eventDateFormatted = DateUtils.formatDate(startsAt, localizedDateFormat);
		} else {
			Logger.logException(new Exception("caught it trying to load subtitle with null event stub"));
			eventDateFormatted = null;
		}

		return eventDateFormatted;
	}

	@Override
	protected String getToolbarTitle() {
		// Falls back to a single space when neither the event nor the stub is present.
		return (mEvent != null) ? mEvent.getFormattedTitle(mActivity) : (mEventStub != null) ? mEventStub.getFormattedTitle(mActivity) : " ";
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_event_list_layout;
	}

	@Override
	protected void prepareFragment(Bundle savedInstanceState) {
		// Both values are optional and are null when the arguments lack them.
		mBackupCredentials = getArguments().getParcelable("credentials");
		mTrigger = getArguments().getString("trigger");

        // This should only happen if arriving at activity via deeplink
        // Pull out the event id from the link
        mEventId = getArguments().getInt("event_id", -1);
		// Integer.decode also accepts radix prefixes, so a segment "0x10" gives 16 and "010" gives
		// 8. A missing URI string or a non-numeric segment throws, and the id falls back to -1.
		if (mEventId < 0) {
        	try {
			    Uri customWebUri = Uri.parse(getArguments().getString("customAppUri"));
			    mEventId = Integer.decode(customWebUri.getLastPathSegment());
            }
			catch (Exception e) {
				Logger.logException(e);
				mEventId = -1;
			}
		}

		// Returning here skips the fetchers, the subscriptions and the observer registration.
		if (mEventId < 0) {
			Logger.logException(new Exception("need an event id to continue"));
			goBackBecauseOfError();
			return;
		}

		// Prefers the stub passed in the arguments and otherwise reads it from the database by id;
		// if it is found in neither place, the screen closes.
		mEventStub = getArguments().getParcelable("event");
		if (mEventStub != null) {
			Logger.log(TAG, "ArtistStub", mEventStub.getArtistId(), mEventStub.getArtistStub());
		}
		if (mEventStub == null) {
			mEventStub = DatabaseHelper.getInstance(mActivity.getApplicationContext()).getEventStub(mEventId);
			if (mEventStub == null) {
				Logger.logException(new Exception("eventstub not found, how did they even get here?"));
				goBackBecauseOfError();
				return;
			}
		}

		String startsAt = (mEventStub != null) ? mEventStub.getStartsAt() : null;
		// The grace period is 1000 × 60 × 60 × 12 = 43,200,000 ms, so an event that started more
		// than 12 hours ago redirects to its artist. There is no return, so the setup below still
		// runs.
		if (startsAt != null && DateUtils.isExpired(startsAt, 1000L * 60 * 60 * 12)) {
			goToArtistForExpiredEvent();
		}

		mEventFetcher = new EventFetcher(mActivity, this, mEventId, mBackupCredentials);
		// Event results are observed on the main thread, and the subscription joins the fragment's
		// composite subscription so both are tied to the same lifetime.
		Subscription sub = mEventFetcher.getEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mEventObserver);
		getCompositeSubscription().add(sub);

		mCommentFetcher = new CommentFetcher(mActivity, this, mEventId, mBackupCredentials);
		// This subscription has no observeOn, so comment results arrive on whatever thread the
		// CommentFetcher emits on.
		Subscription sub2 = mCommentFetcher.getObservable().subscribe(mCommentsObserver);
		getCompositeSubscription().add(sub2);

		// All three observers are registered for descendant URIs as well and are unregistered in
		// onDestroy.
		mActivity.getContentResolver().registerContentObserver(Tables.Attendees.CONTENT_URI, true,
				mAttendeesContentObserver);
		mActivity.getContentResolver().registerContentObserver(ContentUris2.COMMENTS_URI, true,
				mCommentsContentObserver);
		mActivity.getContentResolver().registerContentObserver(ContentUris2.EVENT_COMMENTS_INFO_URI, true,
                mEventCommentsInfoContentObserver);
		setUpPendingActions();
	}

	/**
	 * Runs once, from the event observer, when mEvent is first set. It records the view, builds
	 * the RsvpHelper for the loaded event, applies any trigger and sets up the trailer button. It
	 * then starts the first comment fetch.
	 */
	private void onEventFirstLoaded() {
		if (mEvent != null) {
			ArtistViewTracker.trackEventView(mActivity, mEvent.getId(), mEvent.getHeadlineArtistId());
		} else if (mEventStub != null) {
			ArtistViewTracker.trackEventView(mActivity, mEventStub.getId(), mEventStub.getArtistId());
		}
		// A successful RSVP writes the new status to both the event and the stub so the two copies
		// agree; a failure changes nothing.
		mRsvpHelper = new RsvpHelper(mActivity, this, mEventId, mEvent, new RsvpHelper.RsvpCallback() {
			@Override
			public void onRsvpSuccessful(int status) {
				if (mEvent != null) {
					mEvent.setRsvpStatus(status);
				}
				if (mEventStub != null) {
					mEventStub.setRsvpStatus(status);
				}
			}

			@Override
			public void onRsvpFailed() {
				// no need to anything
			}
		});

		handleTrigger(mRsvpHelper);

		setUpPlayButton(mEvent);

		// Only when no stub was available is the expiry checked against the full event and the
		// toolbar rebuilt from it.
		if (mEventStub == null) {
			// then we don't have an expiration date yet, reevaluate the expiration given the properly loaded event
			final String expirationStartsAt = (mEvent != null) ? mEvent.getStartsAt() : null;
			if (expirationStartsAt != null && DateUtils.isExpired(expirationStartsAt, 1000L * 60 * 60 * 12)) {
				goToArtistForExpiredEvent();
			}

			reloadToolbar();
		}

		// Comments are first fetched only after the event itself has loaded.
		mCommentFetcher.fetchForEvent(mEvent);
	}

	/**
	 * Prefers the artist stub from the full event. If neither copy has one, nothing happens and
	 * the event screen stays open.
	 */
	private void goToArtistForExpiredEvent() {
		ArtistStub artistStub = null;
		if (mEvent != null) {
			artistStub = mEvent.getArtistStub();
		} else if (mEventStub != null) {
			artistStub = mEventStub.getArtistStub();
		}

		if (artistStub != null) {
			// Inside the container the artist is shown in place. Otherwise ArtistActivity opens
			// with the credentials and this activity finishes, so Back does not return to the
			// expired event.
			if (mActivity instanceof FakeToolbarActivity) {
				((FakeToolbarActivity) getActivity()).showArtist(artistStub, true);
			} else {
				Intent intent = ArtistActivity.createIntent(mActivity, artistStub.getId(), artistStub);
				intent.putExtra("credentials", mBackupCredentials);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		}
	}

	/**
	 * Copies the pending action and its extra out of the session and resets the stored values
	 * there, so another screen does not repeat the action.
	 */
	private void setUpPendingActions() {
        mPendingAutomatedAction = AppSession.getInstance().getPendingAction();
        AppSession.getInstance().setPendingActionData(null);
        mPendingAutomatedActionExtra = AppSession.getInstance().getPendingActionExtra();
        AppSession.getInstance().setPendingActionExtra(-1);
	}

	/**
	 * Marks the fragment closed before tearing down. Inside the container only this fragment is
	 * removed, and only when commits are allowed; an IllegalStateException from the commit is
	 * logged instead of crashing. Any other host finishes the activity.
	 */
	private void goBackBecauseOfError() {
		mFragmentClosed = true;

		if (mActivity instanceof FakeToolbarActivity) {
			if (mActivity.canCommitFragments()) {
				try {
					mActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
				}
				catch (IllegalStateException e) {
					Logger.logException(e);
				}
			}
		}
		else {
			mActivity.finish();
		}

		// The toast is shown only if the fragment was visible.
		if (isVisible()) {
			Toast.makeText(mActivity.getApplicationContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Maps "rsvp_going" to status 1 and "rsvp_maybe" to status 2 and clears the trigger; any other
	 * value is left in place.
	 */
	private void handleTrigger(RsvpHelper rsvpHelper) {
		if (mTrigger != null) {
			switch (mTrigger) {
			case "rsvp_going":
				rsvpHelper.setStatus(1);
				mTrigger = null;
				break;
			case "rsvp_maybe":
				rsvpHelper.setStatus(2);
				mTrigger = null;
				break;
			}
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 758 and 759 are the request codes used to start the Facebook and Twitter linked-accounts
        // screens. On return, the header row at position 0 is refreshed whatever the result code
        // is.
        if ((requestCode == 758) || (requestCode == 759)) {
            mAdapter.refreshItem(0); // always the event header
        }
    }

	/**
	 * The action and its extra are cleared after the switch even when the action is not
	 * recognised, so an unknown action is dropped after one pass.
	 */
	private void performAutomatedActions() {
		if (mPendingAutomatedAction != null) {
			switch (mPendingAutomatedAction) {
			case "pending_action_open_tickets_page":
				automaticallyLoadTicketsScreen();
				break;
			}

			mPendingAutomatedActionExtra = -1;
			mPendingAutomatedAction = null;
		}
	}

	public void automaticallyLoadTicketsScreen() {
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		// Builds the list, buttons, refresh layout, listeners and share sheet; it runs once the
		// root view exists.
		LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.fe_recycler_view);

		mAdapter = new EventAdapter(mActivity, recyclerView, mEventId);
		mAdapter.setTrigger(mTrigger);
		mTrigger = null; // handed to the adapter, clear it so it is not handled again

		// circle button that opens up the comment screen
		FakeFabView addCommentButton = (FakeFabView) mRoot.findViewById(R.id.fe_comment_button);
		mPlayButtonImage = (ImageView) mRoot.findViewById(R.id.toolbar_play_button);
		mMusicPlayButton = (ImageView) mRoot.findViewById(R.id.toolbar_mini_play_button);

		// The mini play button is always shown, but performListen does nothing until an event with
		// an artist stub has loaded.
		mMusicPlayButton.setVisibility(View.VISIBLE);
		mMusicPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(TAG, "play preview button clicked");
				performListen();
			}
		});

		mRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.fe_swipe_refresh);
		mRefreshLayout.setColorSchemeResources(R.color.bit_teal);
		// A pull refreshes only the event fetcher; the observers turn the spinner off once both
		// fetchers are idle.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshLayout.setRefreshing(true);
                mEventFetcher.refresh();
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreListener(mLoadMoreListener, false);

		mAdapter.setActionListener(new EventAdapter.EventActionListener() {

			// Delegates to mRsvpHelper, which exists only after the first event load.
			@Override
			public void onRsvpStatusChanged(int newStatus) {
				mRsvpHelper.setStatus(newStatus);
			}

			@Override
			public void onSingleTicketClicked(Ticket ticket) {
				onTicketClick(ticket);
			}

			@Override
			public void onMoreTicketsClicked() {
				mAnalyticsHelper.trackEvent("Tickets More Options");
				launchTicketsActivity();
			}

			@Override
			public void onAttendeeSectionClicked() {
				mAnalyticsHelper.trackEvent("RSVP Users");
				goToAttendees();
			}

			@Override
			public void onLineupArtistClicked(int artistId) {
				mAnalyticsHelper.trackEvent("Event Lineup");
				goToArtist(artistId);
			}

            // Started for result with 758, which onActivityResult matches in order to refresh the
            // header.
            public void onFacebookToggleUnsynced() {
                Intent intent = new Intent(mActivity, FacebookLinkedAccountsActivity.class);
                startActivityForResult(intent, 758);
            }

            // Started for result with 759, handled the same way as the Facebook case.
            public void onTwitterToggleUnsynced() {
                Intent intent = new Intent(mActivity, TwitterLinkedAccountsActivity.class);
                startActivityForResult(intent, 759);
            }

            // The eventId parameter is not read; editEvent opens the flag screen from the stub.
            @Override
            public void onReportEvent(int eventId) {
                mAnalyticsHelper.trackEvent("Menu Item Click", "Report an Error");
                editEvent();
            }
        });

		// Each like is tracked with the context "event:" plus the id (for example "event:42").
		// Only concrete ActivityFeedItem and ActivityFeedGroup instances go on to the API; any
		// other type only logs an exception.
		mAdapter.setLikeListeners(new FeedLikeListener<FeedItemInterface>() {
								  	@Override
								  	public void onLike(FeedItemInterface feedItem, boolean isLiked) {
								  		mActivity.getAnalyticsTracker().trackLike(mActivity, feedItem, "event:" + mEventId);
                                        mActivity.getAnalyticsTracker().trackEvent("Activity Feed Item Click", "Like");
								  		if (feedItem instanceof ActivityFeedItem) {
								  			likeActivityFeedItem((ActivityFeedItem) feedItem, isLiked);
								  		} else {
								  			Logger.logException(new IllegalArgumentException("feedItemInterface must be instance of ActivityFeedItem"));
								  		}
								  	}
								  },
				new FeedLikeListener<FeedGroupInterface>() {
					@Override
					public void onLike(FeedGroupInterface feedGroupInterface, boolean isLiked) {
						mActivity.getAnalyticsTracker().trackLike(mActivity, feedGroupInterface, "event:" + mEventId);
						mActivity.getAnalyticsTracker().trackEvent("Activity Feed Item Click", "Like");
						if (feedGroupInterface instanceof ActivityFeedGroup) {
							makeGroupLikeApiRequest((ActivityFeedGroup) feedGroupInterface, isLiked);
						} else {
							Logger.logException(new IllegalArgumentException("feedGroupInterface must be instance of ActivityFeedGroup"));
						}
					}
				}
		);

		addCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchCommentActivity();
			}
		});

		// The adapter is attached after all of its listeners are set.
		recyclerView.setAdapter(mAdapter);

		mMenuActionsHelper = new MenuActionsHelper(mActivity);

		setupSharingSheet();
	}

	private void setupSharingSheet() {
		// Every share target dismisses the sheet. The Instagram target prompts for an RSVP instead
		// of sharing, and only once both the RsvpHelper and the event exist.
		mSharingOptionsFragment = SharingOptionsFragment.create(new ShareSheetCallbacks.ShareTargetListener() {
			@Override
			public void onFacebookShareClick() {
				shareToFacebook();
				dismissSharingSheet();
			}

			@Override
			public void onTwitterShareClick() {
				shareToTwitter();
				dismissSharingSheet();
			}

			@Override
			public void onInstagramShareClick() {
				if (mRsvpHelper != null && mEvent != null) {
					mRsvpHelper.promptRsvp(mEvent);
				}
				dismissSharingSheet();
			}

			@Override
			public void onCopyLinkClick() {
				String linkFormat = "http://www.app.example/artist_events/%s?came_from=206";
				// The event id is substituted into the link template; the same template is used
				// for the generic share below.
				String url = String.format(linkFormat, mEventId);

				dismissSharingSheet();

				ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("link", url);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(mActivity, R.string.link_copied, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onGenericShareLinkClick(ResolveInfo resolveInfo) {
				String linkFormat = "http://www.app.example/artist_events/%s?came_from=206";

				String url = String.format(linkFormat, mEventId);

				dismissSharingSheet();
				// Targets the exact component the user picked, by package and class name, and
				// passes the link as plain text.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setClassName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, url);
				mActivity.startActivity(shareIntent);
			}
		});
	}

	private void dismissSharingSheet() {
		if (mSharingOptionsFragment != null) {
			mSharingOptionsFragment.dismiss();
		}
	}

	private void showSharingSheet() {
		// Skips showing the sheet if it is already added, so repeated menu taps do not stack
		// copies.
		if (!mSharingOptionsFragment.isAdded()) {
			mSharingOptionsFragment.show(getFragmentManager(), SharingOptionsFragment.class.getSimpleName());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mAppBarLayout != null) {
			mAppBarLayout.addOnOffsetChangedListener(this);
		}
	}

	@Override
	protected String getScreenName() {
		return "Event Screen";
	}

	@Override
	public void onStop() {
		super.onStop();
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
		if (getActivity().e_() != null) {
			getActivity().e_().a().c();
		}
	}

	private void setUpPlayButton(final Event event) {
		// A trailer media id of 0 means no trailer, so the toolbar play button is hidden.
		if (event != null && event.getTourTrailerMediaId() != 0) {
			mPlayButtonImage.setVisibility(View.VISIBLE);
			mPlayButtonImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playTourTrailer();
				}
			});
		} else {
			if (mPlayButtonImage != null) {
				mPlayButtonImage.setVisibility(View.GONE);
			} else {
				Logger.log(TAG, "Play Button Image is null, not sure why");
			}
		}
	}

	private void launchTicketsActivity() {
		// Inside the container the tickets view is shown in place; otherwise TicketsActivity gets
		// the id and title as extras.
		if (mActivity instanceof FakeToolbarActivity) {
			((FakeToolbarActivity) getActivity()).showTickets(mEvent, getToolbarTitle());
		} else {
			Intent intent = new Intent(mActivity, TicketsActivity.class);
			intent.putExtra("event_id", mEventId);
			intent.putExtra("event_name", getToolbarTitle());
			mActivity.openScreenWithBack(intent);
		}
	}

	public void onTicketClick(Ticket ticket) {
		// Tracking is wrapped so that a missing event or artist stub cannot stop the ticket from
		// being handled.
		try {
			ArtistViewTracker.trackTicketClick(mActivity, mEvent.getArtistStub().getId(), mEvent.getId(), ticket);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		TicketHelper ticketHelper = new TicketHelper(mActivity);
		ticketHelper.handleTicket(mEvent, ticket);
	}

	@Override
	protected void onBigImageClicked() {
		mAnalyticsHelper.trackClick("Big Image Click");
		if (mEvent != null || mEventStub != null) {
			// Uses the headline artist of the full event, otherwise the stub's artist.
			int artistId = (mEvent != null) ? mEvent.getHeadlineArtistId() : mEventStub.getArtistId();
			goToArtist(artistId);
		}
	}

	@Override
	public boolean isTopLevel() {
		return false;
	}

	private void launchCommentActivity() {
		mActivity.openScreen(CommentActivity.createIntent(mActivity, mEventId));
	}

	private void goToArtist(int artistId) {
		// Negative artist ids are ignored. Outside the container the backup credentials are
		// attached only when the target is the headline artist.
		if (artistId > -1) {
			if (mActivity instanceof FakeToolbarActivity) {
				FakeToolbarActivity activity = (FakeToolbarActivity) getActivity();
				if (activity != null) {
					activity.showArtist(artistId);
				}
			} else {
				Intent artistIntent = new Intent(mActivity, ArtistActivity.class);
				artistIntent.putExtra("artist_id", artistId);
				int headlineArtistId = (mEvent != null) ? mEvent.getHeadlineArtistId() : mEventStub.getArtistId();
				if (artistId == headlineArtistId) {
					artistIntent.putExtra("credentials", mBackupCredentials);
				}

				mActivity.openScreenWithBack(artistIntent);
			}
		}
	}

	private void goToAttendees() {
		// Opens the attendee list with the event id and the current toolbar title, either as a
		// fragment in the container or as its own activity.
		if (mActivity instanceof FakeToolbarActivity) {
			EventAttendeesListFragment attendeesFragment = new EventAttendeesListFragment();
			Bundle args = new Bundle();
			args.putInt("event_id", mEventId);
			args.putString("event_name", getToolbarTitle());

			((FakeToolbarActivity)mActivity).addFragment(attendeesFragment, args, true);
		} else {
			Intent attendeesIntent = new Intent(mActivity, EventAttendeesListActivity.class);
			attendeesIntent.putExtra("event_id", mEventId);
			attendeesIntent.putExtra("event_name", getToolbarTitle());
			mActivity.openScreenWithBack(attendeesIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the three registrations in prepareFragment.
		mActivity.getContentResolver().unregisterContentObserver(mAttendeesContentObserver);
		mActivity.getContentResolver().unregisterContentObserver(mCommentsContentObserver);
		mActivity.getContentResolver().unregisterContentObserver(mEventCommentsInfoContentObserver);
	}

	@Override
	public int getFakeAndRealMenuId() {
		return R.menu.event;
	}

	@Override
	public void onPrepareOptionsOrFakeMenu(Menu menu) {
		super.onPrepareOptionsOrFakeMenu(menu);
	}

	@Override
	public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The share item is the only menu action handled here.
		case R.id.menu_share:
			showSharingSheet();
			break;
		}
	}

	private void playTourTrailer() {
		mAnalyticsHelper.trackEvent("Menu Item Click", "Play Tour Trailer");
		// Does nothing until the full event has loaded.
		if (mEvent != null) {
			mMenuActionsHelper.playTrailer(mEvent.getTourTrailerMediaId(), mEvent.getHeadlineArtistId());
		}
	}

	private void performListen() {
		Logger.log(TAG, "performing listen");
		// Requires the artist stub for its name; the reporting flag is set after the first
		// successful call.
		if (mEvent != null && mEvent.getArtistStub() != null) {
			mMenuActionsHelper.listen(
					mEvent.getArtistStub().getName(),
					mEvent.getHeadlineArtistId(),
					!mListenActivityHasBeenReportedToBackend);
			mListenActivityHasBeenReportedToBackend = true;
		}
	}

	private void shareToTwitter() {
		// Both share variants open the same share view and differ only in the share_type string.
		launchShareView("share_event");
	}

	private void shareToFacebook() {
		launchShareView("share_event_facebook");
	}

	/**
	 * Passes the id and share type as fragment arguments inside the container, or as intent extras
	 * to ShareActivity otherwise.
	 */
	private void launchShareView(String shareType) {
		if (mActivity instanceof FakeToolbarActivity) {
			Bundle args = new Bundle();
			args.putInt("event_id", mEventId);
			args.putString("share_type", shareType);
			((FakeToolbarActivity)mActivity).showShare(args);
		} else {
			Intent intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("event_id", mEventId);
			intent.putExtra("share_type", shareType);
			mActivity.openScreen(intent);
		}
	}

	private void editEvent() {
		// Uses the current stub, otherwise loads it from the database by id and keeps it in mStub
		// for later calls.
		if (mEventStub != null) {
			mActivity.openScreen(FlagEventActivity.createIntent(mActivity, mEventStub));
		} else {
			mEventStub = DatabaseHelper.getInstance(mActivity).getEventStub(mEventId);
			mActivity.openScreen(FlagEventActivity.createIntent(mActivity, mEventStub));
		}
	}

	/**
	 * Local state changes only after the server accepts the request: the flag is set, the count
	 * moves by +1 or -1, and the row is saved. A failed request leaves everything as it was.
	 */
	private void likeActivityFeedItem(final ActivityFeedItem feedItem, final boolean isLiked) {
		ApiClient client = new ApiClient(mActivity);
		client.likeFeedItem(feedItem.getId(), isLiked, new ResponseListener<o>(){

			@Override
			public void onResponse(o response) {
				feedItem.setIsLikedByUser(isLiked);
				feedItem.incrementLikeCountByAmount(isLiked ? 1 : -1);
				DatabaseHelper.getInstance(mActivity).updateActivityFeedLikeStatus(feedItem, true);
			}

			@Override
			public void onErrorResponse(s error) {

			}
		});
	}

	/**
	 * Sends the whole group's activities in one request and updates them locally only on success.
	 */
	public void makeGroupLikeApiRequest(final ActivityFeedGroup group, final boolean isLiked) {
		ApiClient client = new ApiClient(mActivity);
		client.likeFeedGroup(group.getActivities(), isLiked, new ResponseListener<o>() {
			@Override
			public void onResponse(o data) {
				// With three items where one is already liked, a like adds 1 to the count of each
				// of the other two and leaves the liked one unchanged.
				Iterator<ActivityFeedItem> activityFeedItemIterator = group.getActivities().iterator();
				while (activityFeedItemIterator.hasNext()) {
					ActivityFeedItem item = activityFeedItemIterator.next();
					if (item.isLikedByUser() != isLiked) {
						// only items whose like state differs are updated
						item.setIsLikedByUser(isLiked);
						item.incrementLikeCountByAmount(isLiked ? 1 : -1);
					}
				}
				DatabaseHelper.getInstance(mActivity).updateActivityGroupLikeStatus(group, true);
			}

			@Override
			public void onErrorResponse(s error) {
				// Failures are only logged, and the items keep their previous state.
				Logger.log("Make like request error ---------->", error.getMessage());
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the permission result to the RsvpHelper, which is created on the first event
		// load.
		mRsvpHelper.handlePermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Pull-to-refresh is enabled only at offset 0, that is, when the app bar is fully
		// expanded; any collapse disables it.
		mRefreshLayout.setEnabled(verticalOffset == 0);
	}
}
