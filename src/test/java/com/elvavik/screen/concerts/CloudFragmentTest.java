/*
 * Checks the artist cloud reached through a deep link. Each test opens MainActivity with a cloud
 * route and waits until a known artist's bubble is placed. It then drives the cloud with touch
 * events, the seek bar, an overlay click or a tracking change. Results are read from the adapter's
 * map of artist bubbles to their bounds. Fragments are looked up by class each time, because the
 * screens add and replace them as the tests go.
 */
package com.elvavik.screen.concerts;

import static com.elvavik.TestScreens.find;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.elvavik.ArtistCloudRoute;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.screen.concerts.cloud.CloudCardPagerFragment;
import com.elvavik.screen.concerts.cloud.CloudView;
import com.elvavik.screen.event.InviteFriendsToEventFragment;
import com.elvavik.view.BitSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.TrackingManager;

/**
 * The artist cloud as a deep link opens it: the main screen gets ArtistCloudRoute as its inner
 * route, the discover tab hands it to CloudLauncher, and the cloud shows the artists of the
 * upcoming events that the stand-in API server returns for the signed-in user (fb-1001, Dana).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFragmentTest {

    /**
     * Names come from the adapter's bounds map, so only artists that have a bubble are listed, in
     * the map's key order.
     */
    private static List<String> bubbles(MainActivity activity) {
        List<String> names = new ArrayList<>();
        CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
        // An empty list covers three cases: no cloud fragment yet, no view yet, or a cloud that is
        // not visible.
        if (cloud != null && cloud.getView() != null) {
            CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
            // A hidden cloud counts as showing nothing, which keeps a waitFor on this list polling
            // until it appears.
            if (view.getVisibility() == View.VISIBLE) {
                for (ArtistStub artist : view.getAdapter().getArtistBoundsMap().keySet()) {
                    names.add(artist.getName());
                }
            }
        }
        return names;
    }

    /**
     * Shared start for all the tests; it waits until the named artist has a bubble, so callers can
     * read bounds right away.
     */
    private static MainActivity openCloudRoute() throws InterruptedException {
        signInAsDana();
        // The route goes into the start intent, so the main screen opens the cloud from that
        // intent; 0 and null fill the other arguments.
        Intent intent = MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0, null, new ArtistCloudRoute(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> bubbles(activity).contains("The Paper Lanterns"));
        return activity;
    }

    @Test
    public void theCloudRouteShowsTheArtistsThatTheServerRecommends() throws InterruptedException {
        MainActivity activity = openCloudRoute();

        List<String> shown = bubbles(activity);
        // Tracked by the user, and in the genres of what they track; not Paper Planes Club (folk, jazz).
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns"));
        assertTrue(shown.toString(), shown.contains("Cobalt Sun"));
        assertFalse(shown.toString(), shown.contains("Paper Planes Club"));
        // Comparing the list's size with the size of a set built from it fails if any artist was
        // placed twice.
        assertEquals(shown.toString(), shown.size(), new java.util.HashSet<>(shown).size());
    }

    @Test
    public void tappingAnArtistShowsItsEventAndItsInviteButtonOpensTheInviteScreen() throws InterruptedException {
        MainActivity activity = openCloudRoute();
        View root = activity.findViewById(android.R.id.content);
        CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
        CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
        // Stays null if no entry matches; openCloudRoute has already waited for this name, so a
        // match is expected.
        RectF bubble = null;
        for (java.util.Map.Entry<ArtistStub, RectF> entry : view.getAdapter().getArtistBoundsMap().entrySet()) {
            if (entry.getKey().getName().equals("The Paper Lanterns")) {
                bubble = entry.getValue();
            }
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the bubble's centre make a tap. Both carry the same down time, as
        // one gesture needs, and the up comes 60 ms later on the looper clock.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bubble.centerX(), bubble.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, bubble.centerX(), bubble.centerY(), 0));
        // The half-second idle runs the work the tap queued before the card is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        waitFor(() -> {
            // Views are laid out again on each round, so a newly added card has been measured and
            // placed before it is checked.
            layout(root);
            CloudCardPagerFragment card = find(activity.getSupportFragmentManager().getFragments(), CloudCardPagerFragment.class);
            return card != null && card.getView() != null;
        });
        CloudCardPagerFragment card = find(activity.getSupportFragmentManager().getFragments(), CloudCardPagerFragment.class);
        assertTrue("popup card shown", card != null && card.getView() != null);
        List<String> shown = texts(card.getView());
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns with Ivy Marsh"));

        // The card's invite button; its click brings in the invite fragment that the next wait
        // looks for.
        card.getView().findViewById(com.elvavik.R.id.ccp_invite).performClick();

        waitFor(() -> {
            InviteFriendsToEventFragment invite = find(activity.getSupportFragmentManager().getFragments(), InviteFriendsToEventFragment.class);
            // The invite screen counts as ready once its progress view is GONE, which is when its
            // load has ended.
            return invite != null && invite.getView() != null
                    && invite.getView().findViewById(com.elvavik.R.id.progress_view).getVisibility() == View.GONE;
        });
        InviteFriendsToEventFragment invite = find(activity.getSupportFragmentManager().getFragments(), InviteFriendsToEventFragment.class);
        assertTrue("invite screen opened", invite != null && invite.getView() != null);
        // The invite screen gets its event as a parcelable argument under the key "event".
        com.elvavik.library.core.model.Event event = invite.requireArguments().getParcelable("event");
        // The Paper Lanterns' one upcoming event.
        assertEquals(331, event.getId());
        // Nothing has synced the user's connections yet, so the screen offers to find friends.
        assertTrue(texts(invite.getView()).toString(), texts(invite.getView()).contains(
                activity.getString(com.elvavik.R.string.invite_friends_no_friends)));
    }

    @Test
    public void slidingToTheTrackingEndLeavesOnlyTrackedArtists() throws InterruptedException {
        MainActivity activity = openCloudRoute();
        CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
        CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
        // seekBar is a public field of the BitSeekBar, so the listener set on the inner SeekBar
        // can be reached directly.
        SeekBar seekBar = ((BitSeekBar) cloud.getView().findViewById(com.elvavik.R.id.wbs_seekbar_layout)).seekBar;

        // Released just past the middle: the thumb snaps to the tracking end.
        seekBar.setProgress(60);
        // setProgress does not call onStopTrackingTouch, so the listener is taken from the shadow
        // and called as a finger release would call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The cloud takes in a changed set of artists when it draws.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        // A release at 60 out of 100 must snap to 100, the tracking end.
        assertEquals(100, seekBar.getProgress());
        List<String> shown = bubbles(activity);
        assertTrue(shown.toString(), shown.contains("The Paper Lanterns"));
        assertFalse(shown.toString(), shown.contains("Cobalt Sun"));
        // After the snap, each remaining bubble must have tracked status 1, not only the one
        // checked by name.
        for (ArtistStub artist : view.getAdapter().getArtistBoundsMap().keySet()) {
            assertEquals(artist.getName(), 1, artist.getTrackedStatus());
        }
    }

    @Test
    public void tappingTheDarkOverlayWhileThePopupOpensClosesIt() throws InterruptedException {
        MainActivity activity = openCloudRoute();
        CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
        CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
        ViewGroup rootCloud = cloud.getView().findViewById(com.elvavik.R.id.root_cloud);
        View popup = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_popup);
        RectF bubble = view.getAdapter().getArtistBoundsMap().values().iterator().next();
        // Frames come one at a time as the clock moves, as on a device, so the popup opens over time.
        ShadowChoreographer.setPaused(true);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bubble.centerX(), bubble.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, bubble.centerX(), bubble.centerY(), 0));
        // At most 50 steps of 10 ms, half a second, for the popup to become visible.
        for (int i = 0; i < 50 && popup.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The popup is still opening when the dark overlay under it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The overlay is taken to be the child directly before the popup in root_cloud.
        View overlay = rootCloud.getChildAt(rootCloud.indexOfChild(popup) - 1);
        overlay.performClick();
        // At most 500 steps of 10 ms, five seconds, for the popup to be hidden.
        for (int i = 0; i < 500 && popup.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertEquals(View.GONE, popup.getVisibility());
        // indexOfChild gives -1 once the overlay is no longer a child, so closing the popup must
        // also remove the overlay.
        assertEquals(-1, rootCloud.indexOfChild(overlay));
    }

    /**
     * Returns -1 when the name has no bubble, which differs from both 0 and 1, the statuses the
     * tests expect.
     */
    private static int trackedStatusOf(CloudView view, String name) {
        for (ArtistStub artist : view.getAdapter().getArtistBoundsMap().keySet()) {
            if (artist.getName().equals(name)) {
                return artist.getTrackedStatus();
            }
        }
        return -1;
    }

    @Test
    public void anArtistTrackedElsewhereShowsAsTrackedInTheCloud() throws InterruptedException {
        MainActivity activity = openCloudRoute();
        CloudFragment cloud = find(activity.getSupportFragmentManager().getFragments(), CloudFragment.class);
        CloudView view = cloud.getView().findViewById(com.elvavik.R.id.fac_cloud_view);
        // The artist starts untracked at status 0, so a later 1 can only come from the change
        // below.
        assertEquals(0, trackedStatusOf(view, "Cobalt Sun"));

        // Dana tracks Cobalt Sun (111) through the app's tracking manager, as its artist lists do.
        // Its genres are already hers, so the cloud keeps the same artists.
        new TrackingManager(activity, (id, status) -> null)
                .updateTracking(new ArtistStub(111, "Cobalt Sun", 0, false, false, null, 0, 0, 0), 1);

        // One canvas is reused. Each round idles 100 ms and then draws, so the tracking change can
        // reach the bubbles.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view.draw(canvas);
            return trackedStatusOf(view, "Cobalt Sun") == 1;
        });
        assertEquals(1, trackedStatusOf(view, "Cobalt Sun"));
    }
}
