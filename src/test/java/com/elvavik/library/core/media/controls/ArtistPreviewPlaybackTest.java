/*
 * Plays an artist preview through the app's playback stack and checks the states it reports. The
 * first test drives the real UI: it opens the main activity on the artist cloud, taps a bubble,
 * clicks the card's play button, starts the audio service by hand and follows the indicator and
 * notification. The other three tests call PlaybackManager's transport controls directly and
 * record every state from observePlaybackState. Each test that plays the preview registers
 * PREVIEW's media info before any player is given that data source. All four tests share the
 * PlaybackManager singleton.
 */
package com.elvavik.library.core.media.controls;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvavik.ArtistCloudRoute;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.playback.controls.PlaybackIndicatorFab;
import com.elvavik.screen.concerts.cloud.CloudCardPagerFragment;
import com.elvavik.screen.concerts.CloudFragment;
import com.elvavik.screen.concerts.cloud.CloudView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * An artist's preview played from a row: on the main screen's artist cloud, The Paper Lanterns'
 * card plays the first of the tracks that the stand-in API server lists for them on the device's
 * media player (Robolectric's, which knows the preview's length and fetches nothing); the main
 * screen's playback indicator and the media notification show it playing, a second tap on the card's
 * button pauses it, and swiping the notification away stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistPreviewPlaybackTest {

    /**
     * The data source the media player is given. The ShadowMediaPlayer info registered below is
     * keyed to it, and the metadata assertions compare the current media URI against it.
     */
    private static final String PREVIEW = "https://app.showfinder.example/previews/pl101a.mp3";

    /**
     * Turns the notification's action buttons into their title strings, so a test can check for a
     * label such as Pause or Play without depending on the order of the buttons.
     */
    private static List<String> actionTitles(Notification notification) {
        List<String> titles = new java.util.ArrayList<>();
        for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        return titles;
    }

    @Test
    public void aPreviewPlayedFromACardShowsInTheIndicatorAndNotificationAndStops() throws Exception {
        // ShadowMediaPlayer answers only for data sources it has info for, so this must come
        // before playback starts. Here the duration is 30,000 ms and the preparation delay is 0,
        // so preparing finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PREVIEW), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        signInAsDana();
        // The ArtistCloudRoute with a null argument opens MainActivity straight on the artist
        // cloud screen.
        Intent intent = MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0, null, new ArtistCloudRoute(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // A one-element array, so the lambda below can hand the bubble's bounds back (captured
        // locals must be effectively final).
        RectF[] bubble = new RectF[1];
        // The bounds map is only filled once the cloud fragment has a view and its adapter has
        // laid out the bubbles, so the test polls until this artist's bubble appears.
        waitFor(() -> {
            CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
            if (cloud == null || cloud.getView() == null) return false;
            CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
            for (Map.Entry<ArtistStub, RectF> entry : view.getAdapter().getArtistBoundsMap().entrySet()) {
                // There is no break, so if two stubs shared this name the last one in iteration
                // order would win.
                if (entry.getKey().getName().equals("The Paper Lanterns")) bubble[0] = entry.getValue();
            }
            return bubble[0] != null;
        });
        CloudView view = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class)
                .getView().findViewById(com.elvavik.R.id.fac_cloud_view);
        long now = SystemClock.uptimeMillis();
        // A tap is built from a DOWN and an UP at the bubble's centre. Their event times are 60 ms
        // apart, matching the looper time advanced between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bubble[0].centerX(), bubble[0].centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, bubble[0].centerX(), bubble[0].centerY(), 0));
        // Advances the main looper half a second, so the work posted by the tap runs before the
        // card is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> {
            // Lays out the root on every poll, so a newly added card fragment gets a measured
            // view.
            layout(root);
            CloudCardPagerFragment card = find(activity.getSupportFragmentManager().getFragments(), CloudCardPagerFragment.class);
            return card != null && card.getView() != null;
        });
        View playButton = find(activity.getSupportFragmentManager().getFragments(), CloudCardPagerFragment.class)
                .getView().findViewById(com.elvavik.R.id.ccp_play_button);
        PlaybackIndicatorFab indicator = activity.findViewById(com.elvavik.R.id.am_fab_container);

        // Granted before the first click, so the service is allowed to post its notification.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        playButton.performClick();
        // The play request starts the audio controller service; the system then creates it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the start request; the test checks it targets
        // AudioControllerService. It then builds that service from the recorded intent and runs
        // create and startCommand (flags 0, start id 1) itself.
        assertEquals(AudioControllerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AudioControllerService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // -99991 is the id this test looks the media notification up by. The wait needs both the
        // indicator and the notification, because they update separately.
        waitFor(() -> indicator.isPlaying() && notifications.getNotification(-99991) != null);

        assertTrue("the indicator shows the preview playing", indicator.isPlaying());
        MediaMetadataCompat playing = PlaybackManager.getInstance().getCurrentMetadata();
        assertEquals("Lantern Light", playing.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(PREVIEW, playing.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        Notification shown = notifications.getNotification(-99991);
        assertEquals("Lantern Light", shown.extras.getString(Notification.EXTRA_TITLE));
        // On API 26 and later a notification is only shown on a channel that exists, so the
        // channel is checked as well as the notification.
        assertNotNull("its channel exists", manager.getNotificationChannel(shown.getChannelId()));
        assertTrue("it offers Pause", actionTitles(shown).contains("Pause"));

        // The same button toggles, so a second click while playing pauses the preview.
        playButton.performClick();
        waitFor(() -> !indicator.isPlaying());

        assertEquals(PlaybackControlsView.ViewState.PAUSED, indicator.getViewState());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, PlaybackManager.getInstance().getCurrentPlaybackState().getState());
        assertTrue("the paused notification offers Play", actionTitles(notifications.getNotification(-99991)).contains("Play"));

        // Swiping the notification away while no screen is bound stops the preview and removes it.
        notifications.getNotification(-99991).deleteIntent.send();
        waitFor(() -> notifications.getNotification(-99991) == null);
        assertNull(notifications.getNotification(-99991));
        // After the removal, the last state the manager recorded must be STOPPED and not merely
        // PAUSED.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, PlaybackManager.getInstance().getLastPlaybackState());
    }

    /** The Paper Lanterns' preview played from the transport controls; its playback states from then on. */
    private static List<Integer> playPaperLanterns() throws InterruptedException {
        // Registered again for each test that plays the preview, so it does not depend on another
        // test having run first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PREVIEW), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        signInAsDana();
        // A copy-on-write list, because the subscription may add states while the test's polling
        // reads the list.
        List<Integer> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        PlaybackManager.getInstance().observePlaybackState().subscribe(state -> states.add(state.getState()));
        PlaybackManager.getInstance().getTransportControls()
                .playArtist(new ArtistStub(101, "The Paper Lanterns", 0, false, false, null, 0, 0, 0), null);
        // Only the latest state counts. Earlier ones, such as buffering, come before playing, so
        // waiting for "contains PLAYING" could pass on an old state.
        waitFor(() -> states.get(states.size() - 1) == PlaybackStateCompat.STATE_PLAYING);
        return states;
    }

    /** Play after a stop, which released the player, prepares and plays the preview again. */
    @Test
    public void playAfterAStopPlaysThePreviewAgain() throws InterruptedException {
        List<Integer> states = playPaperLanterns();
        // Stop releases the player (per the method comment), so the resume below has to prepare a
        // new one before it reaches PLAYING again.
        PlaybackManager.getInstance().getTransportControls().stop();
        waitFor(() -> states.get(states.size() - 1) == PlaybackStateCompat.STATE_STOPPED);

        PlaybackManager.getInstance().getTransportControls().resume();
        waitFor(() -> states.get(states.size() - 1) == PlaybackStateCompat.STATE_PLAYING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, (int) states.get(states.size() - 1));
    }

    /** With repeat one, the preview starts again from the top when it ends. */
    @Test
    public void aPreviewOnRepeatOnePlaysAgainWhenItEnds() throws InterruptedException {
        List<Integer> states = playPaperLanterns();
        PlaybackManager.getInstance().getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        // Runs the repeat-mode change before the list is cleared, so only states from after the 30
        // s preview ends are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        states.clear();

        // 31 seconds of looper time passes the 30,000 ms duration registered for the preview, so
        // the shadow player completes the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // With repeat one, the end of the track shows up as a BUFFERING state followed by a later
        // non-buffering one; the assertion below requires that later state to be PLAYING.
        waitFor(() -> states.contains(PlaybackStateCompat.STATE_BUFFERING)
                && states.get(states.size() - 1) != PlaybackStateCompat.STATE_BUFFERING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, (int) states.get(states.size() - 1));
    }

    /** An artist whose tracks the server lists none of: the request ends with nothing playing and no media player. */
    @Test
    public void anArtistWithoutTracksPlaysNothing() throws InterruptedException {
        signInAsDana();
        List<Integer> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        PlaybackManager.getInstance().observePlaybackState().subscribe(state -> states.add(state.getState()));

        PlaybackManager.getInstance().getTransportControls()
                .playArtist(new ArtistStub(102, "Nova Reyes", 0, false, false, null, 0, 0, 0), null);
        waitFor(() -> states.contains(PlaybackStateCompat.STATE_BUFFERING)
                && states.get(states.size() - 1) != PlaybackStateCompat.STATE_BUFFERING);

        // The request ends in STATE_NONE rather than an error or stopped state. The cast checks
        // that no media player was ever created.
        assertEquals(PlaybackStateCompat.STATE_NONE, (int) states.get(states.size() - 1));
        assertEquals(null, ((unnamed.MediaPlaybackController) PlaybackManager.getInstance().player).getMediaPlayer());
    }
}
