/*
 * Lets the user invite friends to an event. initLayout builds the list and starts loadList, which
 * reads candidate friends from the local database on a background thread, merges duplicates,
 * scores and sorts them against the event's venue and lineup, inserts header rows and hands
 * everything to InviteFriendsAdapter. Each invite the adapter reports goes into mInvitedFriends
 * and updates a counter and preview icon in the toolbar action view. Tapping that view opens
 * InvitedFriendsFragment with the list. A dialog asks for a first name when the stored one is
 * invalid or has the generated "user" + ID form.
 */
package com.elvavik.screen.event;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.settings.FindFriendsActivity;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FriendToInvite;
import com.elvavik.library.core.model.InviteUserItem;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.EmptyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.ImageLoader;
import unnamed.InviteFriendsAdapter;
import unnamed.Log2;
import unnamed.MissingNameDialogHelper;

public class InviteFriendsToEventFragment extends BaseChildFragment {

    private static final String TAG = InviteFriendsToEventFragment.class.getSimpleName();

    /**
     * Friends invited while this screen is alive, in invite order; its size feeds the toolbar
     * counter and the whole list is passed to the review screen.
     */
    private final ArrayList<InviteUserItem> mInvitedFriends = new ArrayList<>();

    private Event mEvent;

    private InviteFriendsAdapter mAdapter;

    private ProgressBar mProgressView;

    private TextView mInvitedFriendsCount;
    private ImageView mFriendPreviewIcon;

    /**
     * Set once a preview image has been loaded, so the toolbar icon keeps showing the first
     * invited friend who had an image URI.
     */
    private boolean mHasFriendInvitedImage;

    private MissingNameDialogHelper mMissingNameDialogHelper;
    /**
     * Created only when the name prompt is needed and stays null otherwise, which onStop relies on
     * before dismissing it.
     */
    AlertDialog mAlertDialog;

    /**
     * Stores the event under "event", the key prepareFragment reads back, and copies the
     * BitBundle's values into the same arguments when one is given.
     */
    public static InviteFriendsToEventFragment create(Event event, BitBundle bitBundle) {
        final InviteFriendsToEventFragment fragment = new InviteFriendsToEventFragment();

        final Bundle args = new Bundle();
        args.putParcelable("event", event);
        if (bitBundle != null) {
            bitBundle.writeToBundle(args);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return "Invite Friends To Event Screen";
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        mEvent = getArguments().getParcelable("event");
    }

    @Override
    public int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invite_friends_to_event;
    }

    @Override
    public int getMenuResId() {
        return R.menu.invite_friends;
    }

    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.invite_friends);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        EmptyListView emptyListView = findViewById(R.id.basic_empty_list_view);
        emptyListView.setButtonText(getString(R.string.find_friends));
        emptyListView.setText(R.string.invite_friends_no_friends);
        emptyListView.setButtonOnClickListener(view -> startActivity(FindFriendsActivity.createIntent(mActivity)));

        // The adapter receives the empty view so it can show it when the loaded list has no rows.
        mAdapter = new InviteFriendsAdapter(mActivity, mEvent, emptyListView);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnFriendInvitedListener(this::onFriendInvited);

        mProgressView = findViewById(R.id.progress_view);
        // The spinner stays visible until onPostExecute in loadList hides it.
        mProgressView.setVisibility(View.VISIBLE);

        loadList();

        String userName = AppPreferences.peekInstance().getFirstName();
        // The prompt is skipped only when the first name passes isValidName and also differs from
        // "user" + the user ID; for user ID 42, a first name of "user42" still shows it.
        if (MissingNameDialogHelper.isValidName(userName) && !("user" + AppPreferences.peekInstance().getUserId()).equals(userName)) {
            Log2.logObject("not showing dialog because first name is: " + userName);
        } else {
            mMissingNameDialogHelper = new MissingNameDialogHelper(mActivity);

            mMissingNameDialogHelper.setMessage(getResources().getString(R.string.need_to_enter_name_to_invite));
            mAlertDialog = mMissingNameDialogHelper.create();
            // Declining the name prompt leaves this screen as well as the dialog.
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The invited_friends item gets a custom view with a count and a friend icon; both start
        // hidden and appear once onFriendInvited runs.
        MenuItemCompat.setActionView(menu.findItem(R.id.invited_friends), R.layout.menu_invited_friends);
        View invitedFriendsActionView = MenuItemCompat.getActionView(menu.findItem(R.id.invited_friends));

        mInvitedFriendsCount = invitedFriendsActionView.findViewById(R.id.mif_count);
        mFriendPreviewIcon = invitedFriendsActionView.findViewById(R.id.mif_friend_icon);

        invitedFriendsActionView.setOnClickListener(view -> launchInvitedFriendsReview());

        mInvitedFriendsCount.setVisibility(View.GONE);
        mFriendPreviewIcon.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is rebuilt after any permission result, whatever was granted.
        loadList();
    }

    private void launchInvitedFriendsReview() {
        mAnalyticsHelper.trackEvent("Button Click", "View Invited Friends");
        // Replaces this screen with the review list, passing the invites collected so far.
        tryToReplaceSelfWithFragment(InvitedFriendsFragment.create(mEvent, mInvitedFriends, generateBitBundle()), null);
    }

    /**
     * All querying and ranking run in doInBackground off the main thread; onPostExecute then hides
     * the spinner and gives the finished rows, headers included, to the adapter.
     */
    private void loadList() {
        AsyncTask<Void, Void, List<InviteUserItem>> task = new AsyncTask<Void, Void, List<InviteUserItem>>() {

            @Override
            public List<InviteUserItem> doInBackground(Void... params) {
                List<FriendToInvite> friendsToInvite = DatabaseHelper.getInstance(mActivity).getFriendsInterestedInEvent(mEvent);
                List<InviteUserItem> friendsItems = new ArrayList<>();
                for (FriendToInvite f: friendsToInvite) {
                    InviteUserItem item = new InviteUserItem();
                    item.setUser(f.getUser());
                    item.setTheyTrack(f.getTheyTrackId());
                    item.setRsvpStatus(f.getRsvpStatus());
                    item.setTrackedArtistName(f.getTrackedArtistName());
                    // friend row
                    item.setType(1);
                    friendsItems.add(item);
                }

                // With no friends, the empty list is returned without any header row.
                if (friendsItems.size() == 0) {
                    return friendsItems;
                }

                //Remove duplicates
                Map<String, InviteUserItem> map = new HashMap<>();
                // Items with the same getName() value are merged: a later item replaces the kept
                // one when the kept one's user ID is zero or negative, or when the kept one lacks
                // a tracked artist name and the later one has it; otherwise the first one seen
                // stays.
                for (InviteUserItem i : friendsItems) {
                    if (!map.containsKey(i.getName())) {
                        map.put(i.getName(), i);
                    } else {
                        boolean replace = false;
                        InviteUserItem item = map.get(i.getName());
                        if (item.getUser().getId() <= 0) {
                            replace = true;
                        } else {
                            if (item.getTrackedArtistName() == null && i.getTrackedArtistName() != null) {
                                replace = true;
                            }
                        }
                        if (replace) {
                            map.put(i.getName(), i);
                        }
                    }
                }

                friendsItems.clear();
                friendsItems.addAll(map.values());

                List<Integer> lineupIds = new ArrayList<>();
                for (ArtistStub a : mEvent.getLineup()) {
                    lineupIds.add(a.getId());
                }

                // Friends are matched against the venue's region, or against its country when the
                // region is null.
                String userArea = mEvent.getVenue().getRegion() != null ? mEvent.getVenue().getRegion() : mEvent.getVenue().getCountry();

                for (InviteUserItem item : friendsItems) {
                    Log2.logWarning(TAG, item.getUser().getFullName(), item.getTrackedArtistName(), item.getLocation());
                    boolean sameArea = item.getUser().getLocationArea() != null && item.getUser().getLocationArea().equals(userArea);
                    boolean tracksLineupArtist = item.getTheyTrack() > 0 && lineupIds.contains(item.getTheyTrack());
                    boolean hasName = AppUtils.isNotBlank(item.getUser().getFullName());

                    // Scores added per item: a named friend in the same area gets 5 in the venue's
                    // city when they track a lineup artist and 3 otherwise, or 4 and 2 in another
                    // city of that area; outside the area, a named friend tracking a lineup artist
                    // gets 1; all others lose 10, and a named one loses 1 more, so a distant named
                    // friend gets -11 and an unnamed one -10.
                    if (sameArea && hasName) {
                        // The city is the part of the user's location before the first comma, e.g.
                        // "Bergen, Norway" gives "Bergen", compared exactly with the venue city.
                        boolean sameCity = item.getUser().getLocation().split(",")[0].equals(mEvent.getVenue().getCity());
                        if (sameCity) {
                            item.addToScore(tracksLineupArtist ? 5 : 3);
                        } else {
                            item.addToScore(tracksLineupArtist ? 4 : 2);
                        }
                    } else if (tracksLineupArtist && hasName) {
                        item.addToScore(1);
                    } else {
                        item.addToScore(-10);
                        if (hasName) {
                            item.addToScore(-1);
                        }
                    }
                }

                // Highest score comes first; equal scores fall back to case-insensitive full-name
                // order.
                Collections.sort(friendsItems, (lhs, rhs) -> {
                    int comp = rhs.getScore() - lhs.getScore();
                    if (comp == 0) {
                        return lhs.getUser().getFullName().compareToIgnoreCase(rhs.getUser().getFullName());
                    } else {
                        return comp;
                    }
                });

                int count = 0;
                for (InviteUserItem item : friendsItems) {
                    if (item.getScore() >= 0) {
                        count++;
                    }
                }

                // When more than 15 rows have a non-negative score, the first 15 in sorted order
                // keep it and each later non-negative row loses 10. The list is not sorted again,
                // so these rows keep their place, but they can now fall past the first-negative
                // split used for the headers below.
                if (count > 15) {
                    int rem = 15;
                    for (int i = 0; i < friendsItems.size(); i++) {
                        InviteUserItem item = friendsItems.get(i);
                        if (item.getScore() >= 0) {
                            if (rem > 0) {
                                rem--;
                            } else {
                                item.addToScore(-10);
                            }
                        }
                    }
                }

                // A "suggested friends" header is used only when the top row tracks an artist (ID
                // above 0); otherwise the list gets a single "friends" header at the top.
                if (friendsItems.size() > 0 && friendsItems.get(0).getTheyTrack() > 0) {

                    InviteUserItem item = new InviteUserItem();
                    // header row
                    item.setType(0);
                    item.setHeader(getString(R.string.suggested_friends));
                    friendsItems.add(0, item);

                    // The search starts at 1 to skip the header just inserted; "all friends" goes
                    // before the first row with a negative score and is left out when no row is
                    // negative.
                    int itemPos = -1;
                    for (int j = 1; j < friendsItems.size(); j++) {
                        InviteUserItem i = friendsItems.get(j);
                        if (i.getScore() < 0) {
                            itemPos = j;
                            break;
                        }
                    }

                    if (itemPos >= 0) {
                        item = new InviteUserItem();
                        item.setType(0);
                        item.setHeader(getString(R.string.all_friends));
                        friendsItems.add(itemPos, item);
                    }

                } else {
                    InviteUserItem item = new InviteUserItem();
                    item.setType(0);
                    item.setHeader(getString(R.string.friends));
                    friendsItems.add(0, item);
                }

                return friendsItems;
            }

            @Override
            public void onPostExecute(List<InviteUserItem> friendsItems) {
                mProgressView.setVisibility(View.GONE);
                mAdapter.setItems(friendsItems);
            }
        };

        task.execute();
    }

    /**
     * Runs for each invite the adapter sends: shows a toast, logs the click, records the item and
     * refreshes the toolbar counter.
     */
    private void onFriendInvited(InviteUserItem item) {
        Toast.makeText(mActivity, R.string.invite_sent, Toast.LENGTH_SHORT).show();
        mAnalyticsHelper.trackEvent("List Item Click", "send_invite");
        mInvitedFriends.add(item);

        final int size = mInvitedFriends.size();
        if (size > 0) {
            mInvitedFriendsCount.setVisibility(View.VISIBLE);
            mFriendPreviewIcon.setVisibility(View.VISIBLE);
            mInvitedFriendsCount.setText(String.valueOf(size));
        } else {
            mInvitedFriendsCount.setVisibility(View.GONE);
            mFriendPreviewIcon.setVisibility(View.GONE);
        }

        // Only the first invited friend with a non-null image URI sets the preview; later invites
        // leave it unchanged.
        if (!mHasFriendInvitedImage) {
            String imageUri = item.getImageUri();
            if (imageUri != null) {
                ImageLoader.with(getContext())
                        .load(imageUri)
                        .into(mFriendPreviewIcon);
                mHasFriendInvitedImage = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The name prompt is closed whenever the fragment stops, if it was created.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Both navigation overrides delegate to FragmentNavigation with this fragment as the source.
     */
    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment baseChildFragment, FragmentTransactionOptions optionsBuilder) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, baseChildFragment, optionsBuilder);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment baseChildFragment, FragmentTransactionOptions optionsBuilder) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, baseChildFragment, optionsBuilder);
    }
}
