/*
 * The tests drive a GenreTileAdapter, built with the argument 100, on its own without the activity
 * that hosts it. One test seeds three tiles and a saved genre, then toggles positions and reads
 * the added and removed lists back from getSelectionChanges. The other creates a view holder on a
 * bare FrameLayout, binds one tile to it and reads the text that lands in the holder's title view.
 */
package com.elvavik.activity.settings.trackmore.genres;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.GenreTile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.GenreTileViewHolder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The genre grid's selection rule: only the differences from the saved genres are sent, a genre
 * toggled twice is sent in neither list. A tile's title shows with its placeholders filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreTileAdapterTest {

    /**
     * Builds the tile from JSON through Gson, with slug and title both set to the argument, so the
     * test never calls the model's constructors; the argument must not hold quotes or backslashes,
     * or the JSON breaks.
     */
    private static GenreTile tile(String slug) {
        return new Gson().fromJson("{\"slug\":\"" + slug + "\",\"title\":\"" + slug + "\"}", GenreTile.class);
    }

    @Test
    public void selectionChangesHoldOnlyTheDifferencesFromTheSavedGenres() {
        GenreTileAdapter adapter = new GenreTileAdapter(100);
        adapter.setItems(new ArrayList<>(Arrays.asList(tile("rock"), tile("jazz"), tile("pop"))), false, false);
        // Runs the tasks queued on the main looper so that whatever setItems posted has finished
        // before the saved genres are set.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setSelectedGenres(Collections.singletonList("rock"));

        // With {rock} saved, the four toggles leave only jazz selected: jazz is added, rock is
        // removed, and pop ends where it started.
        adapter.toggleSelection(0); // rock off
        adapter.toggleSelection(1); // jazz on
        adapter.toggleSelection(2); // pop on
        adapter.toggleSelection(2); // pop off again

        // Going by the asserts, first holds the newly selected slugs and second holds the
        // unselected saved ones.
        Pair<List<String>, List<String>> changes = adapter.getSelectionChanges();
        assertEquals(Collections.singletonList("jazz"), changes.first);
        assertEquals(Collections.singletonList("rock"), changes.second);
        assertEquals(1, adapter.countSelected());
    }

    @Test
    public void aTitleWithAPercentSignShowsWithItsPlaceholderFilledIn() {
        // The expected title contains this location, so it has to be stored before binding.
        AppPreferences.peekInstance().setLocation("Austin, TX");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GenreTileAdapter adapter = new GenreTileAdapter(100);
        // The click callback does nothing and the last argument is null, because the test reads
        // only the title view.
        GenreTileViewHolder holder = adapter.createItemViewHolder(new FrameLayout(activity), position -> { }, null);

        adapter.bindGenreTile(holder, new Gson().fromJson(
                "{\"slug\":\"rock\",\"title\":\"Top 10% rock in %user.city%\"}", GenreTile.class), 0);

        // Only the %user.city% token is replaced, while the literal "10%" stays as written.
        assertEquals("Top 10% rock in Austin, TX", holder.title.getText().toString());
    }
}
