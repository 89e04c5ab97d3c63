package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;


/**
 * The music scan as the settings screen starts it: with the device's music readable, it reads the
 * artists of the tracks in the media store, sends them to the server, and opens the artists the
 * server now tracks for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScanActivityTest {

    /** The device's media store: one row per audio track, with its artist. */
    public static class Tracks extends ContentProvider {
        static final String[] ARTISTS = {"The Paper Lanterns", "The Paper Lanterns", "The Paper Lanterns",
                "Nova Reyes", "Nova Reyes", "<unknown>", "A Band Nobody Knows"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"artist"});
            for (String artist : ARTISTS) cursor.addRow(new Object[]{artist});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void scanSendsTheDevicesArtistsAndShowsThemTracked() throws InterruptedException {
        // Started again inside the test's sandbox, so that its TLS runs on the sandbox's provider.
        stubs.api.ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Tracks.class));
        Credentials.forVisitor("visitor-music-scan").saveAndReset(false);

        MusicScanActivity scan = Robolectric.buildActivity(MusicScanActivity.class, MusicScanActivity.createIntent(app)).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent results = shadowOf(app).getNextStartedActivity();
        assertNotNull("the scan opened no results", results);
        assertEquals(ManageArtistsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        List<String> names = new ArrayList<>();
        for (Object artist : results.getParcelableArrayListExtra("response")) names.add(((ArtistStub) artist).getName());
        // The two artists with most tracks on the device are ones the server knows; they are now tracked.
        assertTrue(names.toString(), names.contains("The Paper Lanterns"));
        assertTrue(names.toString(), names.contains("Nova Reyes"));
        assertEquals(names.toString(), 2, names.size());
    }
}
