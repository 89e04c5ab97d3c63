/*
 * Hosts a MissingEventFragment for one artist. createIntent stores the ArtistStub under the
 * "artist" key, and createFragment reads it back into the fragment's arguments through
 * createBundle. Pressing back swaps in a custom exit animation.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.c.BaseFragment2;
import com.elvavik.c.SingleFragmentActivity;
import com.elvavik.fragment.MissingEventFragment;
import com.elvavik.object.ArtistStub;

public class MissingEventActivity extends SingleFragmentActivity
{
    public static Intent createIntent(Context context, ArtistStub artist)
    {
        Intent intent = new Intent(context, MissingEventActivity.class);
        intent.putExtra("artist", artist);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment()
    {
        MissingEventFragment missingEventFragment = new MissingEventFragment();
        // This is null if the activity was started without createIntent, and it is passed to
        // createBundle as it is.
        ArtistStub artist = getIntent().getParcelableExtra("artist");
        missingEventFragment.setArguments(MissingEventFragment.createBundle(artist));
        return missingEventFragment;
    }

    @Override
    public void onBackPressed()
    {
        // use a custom closing animation when navigating back
        super.onBackPressed();
        // It is called after super has started finishing, so the custom animations apply to this
        // exit.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
