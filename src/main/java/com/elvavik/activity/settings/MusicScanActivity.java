/*
 * Runs a music source scan behind a circular progress bar, then either finishes or opens
 * ManageArtistsActivity with the artists it found. prepareActivity creates the scanner with a
 * ScanCallback, initLayout starts the scan, and the scanner then reports back through that
 * callback, which drives the progress bar and ends the screen. onFinished waits out the final
 * progress animation through finishAfterDelay before finishing, launching the manage screen first
 * when there are artists to review. The scanner must exist before initLayout calls startScan, and
 * progressBar must be assigned before the scanner reports progress.
 */
package com.elvavik.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.TrackedArtistsResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.view.CircleProgressBar;

import java.util.List;

import unnamed.Log2;
import unnamed.MusicSourcesScanner;
import unnamed.ToastUtils;

public class MusicScanActivity extends BaseActivity
{
    public static final String TAG = "MusicScanActivity";

    public MusicSourcesScanner musicScanner;
    public CircleProgressBar progressBar;
    public ViewGroup syncedAccountSection;

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        // Built here, before initLayout, because startScan there needs it; the callback keeps a
        // reference to this activity.
        musicScanner = new MusicSourcesScanner(this, true, new ScanCallback(this));
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_scan_music;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        syncedAccountSection = findViewById(R.id.asm_synced_account_section);
        // Assigned before startScan so the callback's setProgress and getProgress find a bar to
        // use.
        progressBar = findViewById(R.id.circle_progress_bar);

        musicScanner.startScan(syncedAccountSection, false);
    }

    @Override
    public String getScreenName()
    {
        return "Music Scan Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.scan_music);
    }

    /**
     * Posting to a view runs the work on the main thread after the delay, e.g. a delay of 500 ms
     * lets a 500 ms progress animation end before the optional action and finish run.
     */
    public final void finishAfterDelay(long endProgressDelay, Runnable actionAtEnd)
    {
        syncedAccountSection.postDelayed(() ->
        {
            if (actionAtEnd != null)
            {
                // The action runs before finish, so the manage screen is started while this
                // activity is still alive.
                actionAtEnd.run();
            }

            finish();
        }, endProgressDelay);
    }


    public static Intent createIntent(Context context)
    {
        return new Intent(context, MusicScanActivity.class);
    }

//    ####################################################################################
//    ############################## Inner Static Classes ################################
//    ####################################################################################

    public static class ScanCallback implements MusicSourcesScanner.ScanListener
    {
        public final MusicScanActivity activity;

        public ScanCallback(MusicScanActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onComplete(String errorMessage)
        {
            ToastUtils.show(activity, errorMessage);
            activity.finish();
        }

        @Override
        public void setProgress(float progress, long progressAnimationDuration)
        {
            activity.progressBar.animateProgress(progress, progressAnimationDuration);
        }

        @Override
        public float getProgress()
        {
            return activity.progressBar.getProgress();
        }

        @Override
        public void onFinished(long progressAnimationDuration, final TrackedArtistsResponse trackedArtistsResponse, List<String> fromArtistList)
        {
            // A null response or an empty artist list finishes after the animation without opening
            // the manage screen.
            if (trackedArtistsResponse == null || trackedArtistsResponse.getArtists().isEmpty())
            {
                Log2.logWarning(TAG, "recent tracked artists returned 0");
                activity.finishAfterDelay(progressAnimationDuration, null);
            } else
            {
                // Marked immediately, not when the delayed launch runs.
                AppPreferences.peekInstance().getMediaStore().markScanResultsShown();

                activity.finishAfterDelay(progressAnimationDuration, () ->
                {
                    ManageArtistsActivity.IntentBuilder builder = new ManageArtistsActivity.IntentBuilder(activity);

                    // true makes ManageArtistsActivity skip its broadcast and use the manual
                    // header; the response is non-null here, which satisfies build's precondition.
                    builder.setFromManualScan(true);
                    builder.setResponse(trackedArtistsResponse);

                    Intent intent = builder.build();

                    activity.startActivity(intent);
                });
            }
        }
    }
}
