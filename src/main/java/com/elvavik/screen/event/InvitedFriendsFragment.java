/*
 * Lists the friends invited from the invite screen for one event, read back from the arguments
 * that create writes. prepareFragment restores the event and the list, and initLayout hands the
 * list to InvitedFriendsAdapter. Tapping a row opens that user's profile through UserLauncher.
 */
package com.elvavik.screen.event;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.InviteUserItem;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.util.BitBundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.InvitedFriendsAdapter;
import unnamed.UserLauncher;

public class InvitedFriendsFragment extends BaseChildFragment {

    private Event mEvent;
    /**
     * Holds the list exactly as read from the arguments under INVITED_FRIENDS; nothing here adds
     * to it while the screen is shown.
     */
    private List<InviteUserItem> mInvitedFriends;

    private InvitedFriendsAdapter mAdapter;

    /**
     * Key shared by create and prepareFragment for the invited list.
     */
    public static final String INVITED_FRIENDS = "invited_friends";

    /**
     * The invite list is stored as a Parcelable array list so its InviteUserItem rows travel in
     * the arguments bundle; the event and BitBundle are stored the same way as on the invite
     * screen.
     */
    public static InvitedFriendsFragment create(Event event, ArrayList<InviteUserItem> invitedFriends, BitBundle bitBundle) {
        final InvitedFriendsFragment fragment = new InvitedFriendsFragment();

        final Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putParcelableArrayList(INVITED_FRIENDS, invitedFriends);
        if (bitBundle != null) {
            bitBundle.writeToBundle(args);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return "Invited Friends Screen";
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        mEvent = args.getParcelable("event");
        mInvitedFriends = args.getParcelableArrayList(INVITED_FRIENDS);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invited_friends;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.invited_friends);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Turns on the action bar's Up arrow for this screen.
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new InvitedFriendsAdapter(mActivity);
        rv.setAdapter(mAdapter);
        mAdapter.setItems(mInvitedFriends);

        // The adapter reports the clicked object untyped, so it is cast to User; its ID and the
        // object itself go to UserLauncher together with this fragment's BitBundle.
        mAdapter.setOnUserClickListener((clicked, position) -> {
            User user = (User) clicked;
            UserLauncher.openUser(this, null, user.getId(), user, generateBitBundle());
        });
    }

    /**
     * Navigation delegates to FragmentNavigation, as on the invite screen.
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
