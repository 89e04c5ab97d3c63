/*
 * Each binding builds a new activity and EventAdapter and creates the review holder for view type
 * 18. It submits a list holding one EventRating item with the given status and optional review,
 * waits for the list to commit, and binds position 0. A recording listener appends one string per
 * callback to calls, so the tests can assert which callbacks fired and with which arguments.
 */
package com.elvavik.library.artist_events_ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Review;
import com.elvavik.library.core.model.venue.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.UrlPair;

/**
 * The event screen's review row: which part it shows for the user's RSVP status and review, and
 * what a tap on "write a review" hands to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAdapterTest {

    /**
     * JUnit makes a new test instance for each test method, so this log starts empty in each test
     * and is shared by every binding within it.
     */
    private final List<String> calls = new ArrayList<>();

    private EventAdapter.ReviewViewHolder bindReviewRow(int rsvpStatus, Optional review) {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventAdapter adapter = new EventAdapter();
        adapter.setListener(new RecordingListener());
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The cast holds only while view type 18 maps to the review row.
        EventAdapter.ReviewViewHolder holder = (EventAdapter.ReviewViewHolder) adapter.onCreateViewHolder(parent, 18);
        List<ArtistEventItem> items = new ArrayList<>();
        items.add(new ArtistEventItem.EventRating(rsvpStatus, review));
        // No commit callback is given; the loop below polls the adapter instead.
        adapter.submitList(items, null);
        // The list is diffed off the main thread and committed on it.
        for (int i = 0; i < 250 && !(adapter.getItem(0) instanceof ArtistEventItem.EventRating); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Binding is called directly because the holder is never attached to a RecyclerView.
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void goingWithoutReviewAsksForOneAndWritingItReportsStatusFour() {
        // Status 1 with no review shows the prompt and hides the review.
        EventAdapter.ReviewViewHolder holder = bindReviewRow(1, Optional.empty());
        assertEquals(View.VISIBLE, holder.needsReviewSection.getVisibility());
        assertEquals(View.GONE, holder.reviewSection.getVisibility());

        // The click should hide the prompt and report onRsvpChanged(4, false) exactly once.
        holder.writeButton.performClick();

        assertEquals(View.GONE, holder.needsReviewSection.getVisibility());
        assertEquals(List.of("rsvp 4 false"), calls);
    }

    @Test
    public void declinedStatusHidesThePromptAndASavedReviewIsShown() {
        // Status 4 with no review shows neither section.
        EventAdapter.ReviewViewHolder declined = bindReviewRow(4, Optional.empty());
        assertEquals(View.GONE, declined.needsReviewSection.getVisibility());
        assertEquals(View.GONE, declined.reviewSection.getVisibility());

        // Only the message and the rating of 4 are read back, by the asserts below.
        Review review = new Review(4, "Great show", 0, 0, 0, false, 0, null, 301, null, 0, null);
        EventAdapter.ReviewViewHolder reviewed = bindReviewRow(4, Optional.of(review));
        assertEquals(View.VISIBLE, reviewed.reviewSection.getVisibility());
        assertEquals("Great show", reviewed.reviewMessage.getText().toString());
        assertEquals(4f, reviewed.reviewRatingBar.getRating(), 0f);
        // Binding either row fires no listener callback.
        assertTrue(calls.isEmpty());
    }

    /**
     * Each callback logs a short tag, followed by its arguments where the tests check them, and
     * onRsvpChanged reports true.
     */
    private class RecordingListener implements EventAdapter.Listener {
        @Override public void onAccommodationClick(UrlPair urls) { calls.add("accommodation"); }
        @Override public void onArtistClick(ArtistStub artist) { calls.add("artist"); }
        @Override public void onDateClick(int eventId) { calls.add("date"); }
        @Override public void onFestivalClick(FestivalStub festival) { calls.add("festival"); }
        @Override public void onPostClick() { calls.add("post"); }
        @Override public void onReadMoreClick() { calls.add("readMore"); }
        @Override public void onReviewRatingChanged(float rating) { calls.add("rating " + rating); }
        @Override public boolean onRsvpChanged(int status, boolean flag) { calls.add("rsvp " + status + " " + flag); return true; }
        @Override public void onRideClick(Event event, int city) { calls.add("ride"); }
        @Override public void onTextClick(String text) { calls.add("text"); }
        @Override public void onTourTrailerClick(int mediaId, int artistId) { calls.add("trailer"); }
        @Override public void onVenueClick(Venue venue) { calls.add("venue"); }
    }
}
