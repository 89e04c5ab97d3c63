package com.elvavik.library.search.results;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextureVideoPlayer;

/**
 * A sponsored tile of the search tab: signed in, the user opens the Search tab and taps the
 * stand-in server's "Summer Sessions" tile, which opens the sponsor's section screen with the
 * sponsor's row (its title, its promo video handed to the section's player) and the section's rock
 * events from the server; an event tapped there opens its page. A sponsor whose header doesn't scroll
 * ("Jazz Nights") keeps it, with its promo video, above the list instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSponsorSectionFragmentTest {

    private static final String VIDEO = "https://media.elvavik.com/promo/summer-sessions.mp4";

    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The nearest clickable view that holds a text containing the words. */
    private static View clickableWith(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            View v = view;
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextureView texture(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = texture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signed in, the Search tab, a tap on the tile: the sponsor screen once it shows the sponsor's title and the event. */
    private static SearchSponsorSectionFragment openSponsoredTile(MainActivity host, String tileTitle, String sponsorTitle, String event)
            throws InterruptedException {
        View root = host.findViewById(android.R.id.content);
        host.findViewById(R.id.navSecond).performClick();
        waitFor(() -> {
            layout(root);
            return clickableWith(root, tileTitle) != null;
        });
        View tile = clickableWith(root, tileTitle);
        assertNotNull(texts(root).toString(), tile);

        tile.performClick();
        waitFor(() -> {
            layout(root);
            SearchSponsorSectionFragment sponsor = find(host.getSupportFragmentManager().getFragments(), SearchSponsorSectionFragment.class);
            return sponsor != null && sponsor.getView() != null && texts(sponsor.getView()).contains(sponsorTitle)
                    && clickableWith(sponsor.getView(), event) != null;
        });
        SearchSponsorSectionFragment sponsor = find(host.getSupportFragmentManager().getFragments(), SearchSponsorSectionFragment.class);
        assertNotNull(sponsor);
        return sponsor;
    }

    private static MainActivity signedIn() {
        stubs.api.ApiServer.start();
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void aSponsoredTileOpensTheSponsorsSectionsAndPromoVideo() throws InterruptedException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        MainActivity host = signedIn();
        SearchSponsorSectionFragment sponsor = openSponsoredTile(host, "Summer Sessions", "Summer Sessions: rock all season", "The Paper Lanterns");
        List<String> shown = texts(sponsor.getView());
        assertTrue(shown.toString(), shown.contains("Summer Sessions: rock all season"));
        assertTrue(shown.toString(), shown.contains("Summer Sessions"));

        TextureVideoPlayer player = (TextureVideoPlayer) texture(sponsor.getView()).getSurfaceTextureListener();
        assertNotNull("the promo video has a player", player.getMediaPlayer());
        assertEquals(DataSource.toDataSource(VIDEO), shadowOf(player.getMediaPlayer()).getDataSource());

        clickableWith(sponsor.getView(), "The Paper Lanterns").performClick();
        waitFor(() -> {
            EventFragment event = find(host.getSupportFragmentManager().getFragments(), EventFragment.class);
            return event != null && event.getView() != null;
        });
        assertNotNull("the event's page opened", find(host.getSupportFragmentManager().getFragments(), EventFragment.class));
    }

    /** The sponsor's screen is reported to analytics as the sponsored tile's results, not as the weekly update. */
    @Test
    public void aSponsoredTileIsReportedAsTheSponsoredTileScreen() throws InterruptedException {
        MainActivity host = signedIn();
        openSponsoredTile(host, "Jazz Nights", "Jazz Nights: late sets downtown", "Oren Vale");

        List<String> screens = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            screens.add(item.msg);
        }
        assertTrue(screens.toString(), screens.contains("screen: Search Tab - Sponsored Tile Results Screen (MainActivity)"));
    }

    /** A sponsor whose header doesn't scroll with the list shows it above the list, and the list holds no sponsor row. */
    @Test
    public void aFixedSponsorHeaderStaysAboveTheList() throws InterruptedException {
        MainActivity host = signedIn();
        SearchSponsorSectionFragment sponsor = openSponsoredTile(host, "Jazz Nights", "Jazz Nights: late sets downtown", "Oren Vale");

        View header = sponsor.getView().findViewById(R.id.sponsorSectionHeader);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(texts(header).toString(), texts(header).contains("Jazz Nights: late sets downtown"));
        assertEquals("no sponsor row in the list", null, texture(sponsor.getView().findViewById(R.id.sponsorSectionList)));
    }

    /** The fixed header shows the sponsor's promo video. */
    @Test
    public void aFixedSponsorHeaderShowsItsVideo() throws InterruptedException {
        MainActivity host = signedIn();
        SearchSponsorSectionFragment sponsor = openSponsoredTile(host, "Jazz Nights", "Jazz Nights: late sets downtown", "Oren Vale");

        View header = sponsor.getView().findViewById(R.id.sponsorSectionHeader);
        assertEquals(View.VISIBLE, header.findViewById(R.id.view_sponsor_image_or_video).getVisibility());
    }
}
