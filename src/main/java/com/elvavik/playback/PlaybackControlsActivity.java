/*
 * An activity that hosts the playback controls fragment, supplied by getFragment to the base
 * activity. It declares that no credentials are needed. Callers start it through createIntent.
 */
package com.elvavik.playback;

import android.content.Context;
import android.content.Intent;

import com.elvavik.library.core.base.BaseFragmentActivity;

import unnamed.ScreenTrackingFragment;

public class PlaybackControlsActivity extends BaseFragmentActivity {

    @Override
    public ScreenTrackingFragment getFragment() {
        return PlaybackControlsFragment.newInstance();
    }

    @Override
    public boolean doesntNeedCredentials() {
        return true;
    }

    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, PlaybackControlsActivity.class);
        // REORDER_TO_FRONT brings a running instance forward instead of stacking a new one; such a
        // reuse arrives through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
