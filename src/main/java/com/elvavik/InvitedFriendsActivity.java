/*
 * Hosts InvitedFriendsFragment and builds the launching Intent, which carries the Event under
 * "event" and the invited friends list under "invited_friends".
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.InvitedFriendsFragment;
import com.elvavik.friends.InvitableFriend;
import com.elvavik.object.Event;

import java.util.ArrayList;

public class InvitedFriendsActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, final Event event, final ArrayList<InvitableFriend> invitables) {

        Intent intent = new Intent(context, InvitedFriendsActivity.class);
        intent.putExtra("event", event);
        intent.putParcelableArrayListExtra("invited_friends", invitables);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        // No arguments are set here, so the fragment receives these extras only if it reads them
        // from the host Intent.
        return new InvitedFriendsFragment();
    }
}
