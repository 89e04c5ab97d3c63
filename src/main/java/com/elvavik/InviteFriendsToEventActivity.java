/*
 * Hosts the event invite fragment. The Event travels in the launching Intent under the key
 * "event", and the Intent's extras are passed on as the fragment's arguments.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.InviteFriendsToEventFragment;
import com.elvavik.object.Event;
import com.elvavik.util.Logger;

public class InviteFriendsToEventActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, final Event event) {

        Intent intent = new Intent(context, InviteFriendsToEventActivity.class);
        intent.putExtra("event", event);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        InviteFriendsToEventFragment fragment = new InviteFriendsToEventFragment();
        // Without an event the screen logs, shows an error toast and finishes. It still returns a
        // fragment with no arguments, because the method must return one.
        if (getIntent().getParcelableExtra("event") != null) {
            fragment.setArguments(getIntent().getExtras());
        } else{
            Logger.log(new Exception("event is null"));
            Toast.makeText(this, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            finish();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the screen's own exit animation after the default back handling.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }

}
