/*
 * Runs the find-friends screen under Robolectric against the local API server that
 * stubs.api.ApiServer starts. A content provider under the contacts authority supplies four email
 * rows, and the activity matches them on the server and lists the matches. The done button then
 * sends the checked and unchecked users and starts the invite screen. Each test signs in, opens
 * the screen and waits on the main looper until the list has items. Tracking is checked by asking
 * the server afterwards rather than by reading the activity's state.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.InviteFriendsActivity;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.preference.Credentials;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.BitPreferences;

/**
 * Find friends (Settings, a deep link, the account's manage-friends list): the device's contacts
 * are matched on the stand-in server, the matches show, and adding the checked ones tracks them
 * there and untracks the unchecked ones; the screen then hands the contacts on to the invite
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    /** The device's address book: the contacts provider's email rows. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same four rows, whatever its URI, projection or selection. The
         * columns are the contacts table's raw names, with the email address in data1, and the
         * server matches only the first three addresses.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1", "photo_thumb_uri"});
            cursor.addRow(new Object[]{1L, "Ava K", "ava@example.com", null});
            cursor.addRow(new Object[]{2L, "Noah L", "noah@example.com", null});
            cursor.addRow(new Object[]{3L, "Dana W", "dana@example.com", null});
            cursor.addRow(new Object[]{4L, "Zed", "zed@nowhere.example", null});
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

    /**
     * Polls for up to 20 seconds. Each pass advances the paused main looper by 100 ms so posted
     * callbacks run, and sleeps 20 ms of real time so network threads can answer. On timeout it
     * returns quietly and the caller's next assertion reports the failure.
     */
    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Measures and lays out the list at 1080x1920 so the RecyclerView creates its child views.
     * Only rows that fit on that screen are read, in child order, so an index in the result is
     * also a child index.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fs_name)).getText().toString());
        }
        return names;
    }

    /**
     * Sam already tracks user 1. Unchecking user 6 leaves users 1 and 5 checked, so the server
     * should end with exactly {1, 5}.
     */
    @Test
    public void matchedContactsShowAndTheCheckedOnesAreTracked() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FindFriendsActivity activity = openAsSam(app);

        // Three of the four contacts are on the server; all start checked.
        RecyclerView list = activity.recyclerView;
        List<String> names = names(list);
        // The shown names are the server's users, not the contacts' display names. The unmatched
        // fourth contact is absent.
        assertEquals(List.of("Ava Kowalski", "Dana Whitfield", "Noah Lindqvist"), names);
        assertEquals(app.getString(R.string.friends_count_format, 3), activity.titleView.getText().toString());

        // A click on a row toggles its check, so this unchecks that friend before done is pressed.
        list.getChildAt(names.indexOf("Noah Lindqvist")).performClick();
        activity.doneButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertNotNull(invite);
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen receives every contact read from the device, unmatched ones included,
        // hence four, not three.
        ArrayList<User> contacts = invite.getParcelableArrayListExtra("users");
        assertEquals(4, contacts.size());

        assertEquals(new TreeSet<>(List.of(1, 5)), trackedIds(app));
    }

    @Test
    public void uncheckingAFriendAlreadyTrackedUntracksThem() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FindFriendsActivity activity = openAsSam(app);

        RecyclerView list = activity.recyclerView;
        list.getChildAt(names(list).indexOf("Dana Whitfield")).performClick();
        activity.doneButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Ava (5) and Noah (6) stay checked; Dana is no longer tracked.
        assertEquals(new TreeSet<>(List.of(5, 6)), trackedIds(app));
    }

    /**
     * Signs in by Facebook with the SDK's current token cleared, so the screen must wait for a
     * profile before it loads. The test checks that a second profile change does not read the
     * contacts again.
     */
    @Test
    public void aFacebookUserWithNoSdkTokenLoadsTheListOnce() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        stubs.api.ApiServer.start();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        BitPreferences.getExistingInstance().setFacebookLoginPermissions(List.of("public_profile", "email", "user_friends"));
        // With no SDK token the activity has nothing to load from until a profile arrives.
        AccessToken.setCurrentAccessToken(null);
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class,
                FindFriendsActivity.createIntent(app)).setup().get();

        // The profile of the token rebuilt from Dana's credentials arrives and the list loads.
        Profile.setCurrentProfile(new Profile("fb-1001", "Dana", null, "Whitfield", "Dana W", null, null));
        waitFor(() -> activity.findFriendsHelper.getAdapter().getItemCount() > 0);

        // A later profile change loads nothing more: the contacts are read once.
        Profile.setCurrentProfile(new Profile("fb-1001", "Dana", null, "Whitfield", "Dana Whitfield", null, null));
        // Runs a fixed three seconds with no exit condition, giving any second load triggered by
        // the new profile time to finish.
        long deadline = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Four is the provider's row count, so the contacts list holds only one read's worth of
        // rows.
        assertEquals(4, activity.findFriendsHelper.getContacts().size());
        // The SDK's token and profile are static, so they are cleared to keep them out of later
        // tests.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Sam (user 2), who tracks Dana (user 1) already, opens find friends with the device's contacts. */
    private static FindFriendsActivity openAsSam(Application app) throws InterruptedException {
        // Setup order matters: the server, provider and READ_CONTACTS grant must exist before the
        // activity is built, since it reads contacts as it starts.
        stubs.api.ApiServer.start();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Signs in by email before the activity is built so its requests carry Sam's credentials.
        Credentials.create(Credentials.AuthMethod.EMAIL, "sam@example.com", "device-1").saveAndReset(false);
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class,
                FindFriendsActivity.createIntent(app)).setup().get();
        waitFor(() -> activity.findFriendsHelper.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Read back from the server: an empty change answers with the users the signed-in user tracks. */
    private static TreeSet<Integer> trackedIds(Application app) throws InterruptedException {
        AtomicReference<JsonObject> tracked = new AtomicReference<>();
        // Passing null for both changes asks the server for the current tracked list without
        // altering it. An error leaves the reference null, so the wait below runs its full 20
        // seconds.
        BitApiClient.fromContext(app).updateFriendTracking(null, null, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                tracked.set(response.body());
            }

            @Override
            public void onError(Call<JsonObject> call, ApiError error) {
            }
        });
        waitFor(() -> tracked.get() != null);
        // A TreeSet makes the comparison independent of the server's order and of duplicate
        // entries.
        TreeSet<Integer> ids = new TreeSet<>();
        for (JsonElement user : tracked.get().getAsJsonArray("users")) {
            ids.add(user.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
