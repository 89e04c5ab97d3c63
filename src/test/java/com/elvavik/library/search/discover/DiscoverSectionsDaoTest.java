/*
 * Writes sections through DiscoverSectionsDao and reads them back, and checks that a write
 * notifies DISCOVER_SECTIONS_URI through the content resolver. It also checks that a missing or
 * truncated discover-sections.json reads as null, and that the companion's deleteSections removes
 * what was written. setUp builds a fresh DAO on the application context with a plain Gson before
 * each test.
 */
package com.elvavik.library.search.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.ContentResolverAdapter;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.core.screen.search.model.SectionsResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.TimeConstants;

/**
 * The Discover tab keeps its last sections on disk, so that it shows them again before the next
 * fetch answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoverSectionsDaoTest {

    private Context context;
    private DiscoverSectionsDao dao;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        dao = new DiscoverSectionsDao(context, new Gson(), new ContentResolverAdapter(context.getContentResolver()));
    }

    @Test
    public void writtenSectionsReadBackAndObserversAreTold() throws Exception {
        // The second section has no display field; after the round trip only the first section's
        // title and HORIZONTAL display are checked.
        SectionsResponse response = new Gson().fromJson(
                "{\"sections\":[{\"title\":\"Near you\",\"display\":\"horizontal\"},{\"title\":\"Festivals\"}]}",
                SectionsResponse.class);

        // With true as the second argument, the write is expected to notify observers, and
        // Robolectric's content resolver shadow records that notification for the check below.
        dao.writeSections(response, true);

        SectionsResponse read = dao.readSections();
        assertEquals(2, read.getSections().size());
        assertEquals("Near you", read.getSections().get(0).getTitle());
        assertEquals(SearchSection.Display.HORIZONTAL, read.getSections().get(0).getDisplay());
        assertTrue(shadowOf(context.getContentResolver()).getNotifiedUris().stream()
                .anyMatch(n -> n.uri.equals(TimeConstants.DISCOVER_SECTIONS_URI)));
    }

    @Test
    public void nothingStoredOrUnreadableFileGivesNoSections() throws Exception {
        // Nothing has been written yet, so the read gives null.
        assertNull(dao.readSections());

        // The file is written under the name the DAO reads, holding JSON cut off inside the array,
        // so reading it has to give null rather than throw.
        try (FileOutputStream out = context.openFileOutput("discover-sections.json", Context.MODE_PRIVATE)) {
            out.write("{\"sections\": [".getBytes(StandardCharsets.UTF_8));
        }
        assertNull(dao.readSections());
    }

    @Test
    public void deletedSectionsAreGone() throws Exception {
        dao.writeSections(new Gson().fromJson("{\"sections\":[{\"title\":\"Near you\"}]}", SectionsResponse.class), false);

        // deleteSections needs only a context, so it removes the stored sections without going
        // through the DAO instance.
        DiscoverSectionsDao.Companion.deleteSections(context);

        assertNull(dao.readSections());
    }
}
