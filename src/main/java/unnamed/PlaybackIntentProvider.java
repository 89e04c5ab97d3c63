/*
 * IntentFactory whose createIntent returns the intent built by PlaybackControlsActivity.makeIntent
 * for the given context, unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.elvavik.playback.PlaybackControlsActivity;

public final class PlaybackIntentProvider
    implements IntentFactory
{

    public PlaybackIntentProvider()
    {
    }

    @Override
    public Intent createIntent(Context context)
    {
        Intent intent = PlaybackControlsActivity.makeIntent(context);
        return intent;
    }
}
