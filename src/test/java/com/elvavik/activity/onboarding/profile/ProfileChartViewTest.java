/*
 * Robolectric checks of how ProfileChartView turns a list of slices into pie chart entries. Each
 * case builds a fresh view through entriesFor, hands it the slices and reads back the entries of
 * the chart's single data set. The expected entries are then compared by position, so both the
 * order and the folding of slices are pinned.
 */
package com.elvavik.activity.onboarding.profile;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import unnamed.ImageLoader2;

/**
 * The music profile's pie: up to five slices are shown as they are; from six on, the four largest
 * stay and the rest are folded into one "Other" slice with their summed count.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileChartViewTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * A new view per call means no chart state carries over between cases. setSlices must have
     * filled the chart's data by the time it returns; otherwise getData() is null here and the
     * call throws.
     */
    private List<PieEntry> entriesFor(List<ProfileChartView.Slice> slices) {
        ProfileChartView view = new ProfileChartView(context);
        view.setSlices(slices, ImageLoader2.from(context));
        CustomPieChart chart = view.findViewById(R.id.vpc_chat);
        return chart.getData().getDataSet().getEntries();
    }

    @Test
    public void fewSlicesAreShownAsGiven() {
        List<PieEntry> entries = entriesFor(Arrays.asList(
                new ProfileChartView.Slice(3, "Rock", 1),
                new ProfileChartView.Slice(5, "Jazz", 2)));

        // With only two slices nothing is sorted: Rock (3) stays ahead of Jazz (5), even though
        // Jazz is larger.
        assertEquals(2, entries.size());
        assertEquals("Rock", entries.get(0).getLabel());
        assertEquals(5f, entries.get(1).getValue(), 0f);
    }

    @Test
    public void manySlicesKeepTheFourLargestAndFoldTheRest() {
        List<PieEntry> entries = entriesFor(Arrays.asList(
                new ProfileChartView.Slice(2, "Folk", 1),
                new ProfileChartView.Slice(10, "Rock", 2),
                new ProfileChartView.Slice(1, "Blues", 3),
                new ProfileChartView.Slice(8, "Jazz", 4),
                new ProfileChartView.Slice(3, "Soul", 5),
                new ProfileChartView.Slice(6, "Pop", 6),
                new ProfileChartView.Slice(5, "Punk", 7)));

        // Seven slices fold to five entries. The four largest come first in descending order: Rock
        // 10, Jazz 8, Pop 6, Punk 5. Folk 2, Blues 1 and Soul 3 sum to 6 in the last entry.
        assertEquals(5, entries.size());
        assertEquals("Rock", entries.get(0).getLabel());
        assertEquals("Jazz", entries.get(1).getLabel());
        assertEquals("Pop", entries.get(2).getLabel());
        assertEquals("Punk", entries.get(3).getLabel());
        // The folded entry's label comes from a string resource, so the expected text is read from
        // the same context.
        assertEquals(context.getString(R.string.other), entries.get(4).getLabel());
        assertEquals(6f, entries.get(4).getValue(), 0f);
    }
}
