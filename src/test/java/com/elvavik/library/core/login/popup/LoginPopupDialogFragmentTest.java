package com.elvavik.library.core.login.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.activity.TermsActivity;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.core.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.ActionConfig;
import unnamed.EventTracker;
import unnamed.LoginLauncher;
import unnamed.LoginResult;

/**
 * The login popup that an action needing a signed-in user opens (LoginLauncher): for a signed-out
 * user the popup comes up on its similar-artists page, which lists the artist's similar artists;
 * the passkey prompt (no passkey on this device) sends it to its sign-in page, and signing in there
 * with an email that the stand-in API server knows closes it and tells the action that the login
 * succeeded. Confirming five tracked artists instead signs a visitor in and goes on to the location
 * page. An unknown email leaves the user signed out on the sign-in page, and the close button then
 * ends the popup without a login; skip there leads back to the similar artists. The one-page popup
 * (posting to an event, the settings' sign-in) answers false when it is closed without a login,
 * and closes when the system recreates it (rotation), having lost its page. The similar-artists
 * page that the system restores (process restore) lists the artist's similar artists again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupDialogFragmentTest {

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TermsActivity signedOutHost() {
        return signedOutHostController().get();
    }

    private static ActivityController<TermsActivity> signedOutHostController() {
        // This device has no credential service, so it offers no passkey.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        Credentials.clearCredentials();
        return Robolectric.buildActivity(TermsActivity.class,
                TermsActivity.Companion.newIntent(ApplicationProvider.getApplicationContext(), false)).setup();
    }

    private static LoginPopupDialogFragment popup(TermsActivity activity) {
        return (LoginPopupDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("a");
    }

    /** Types the email into the sign-in page's login panel and taps its email button. */
    private static void signInWithEmail(View page, String email) {
        ((EditText) page.findViewById(R.id.mlv_email_field)).setText(email);
        page.findViewById(R.id.mlv_email_button).performClick();
    }

    /** Lays the list out as a phone screen would, and counts the rows that show. */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static List<String> artistNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < rows(list); row++) {
            TextView name = list.getChildAt(row).findViewById(R.id.search_artist_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static LoginPopupLoginFragment loginPage(LoginPopupDialogFragment dialog) {
        for (Fragment child : dialog.getChildFragmentManager().getFragments()) {
            if (child instanceof LoginPopupLoginFragment && child.isResumed()) {
                return (LoginPopupLoginFragment) child;
            }
        }
        return null;
    }

    /** Opens the popup as an action does, and goes on from its similar-artists page to its sign-in page. */
    private static LoginPopupDialogFragment openAtSignIn(TermsActivity activity, List<LoginResult> results) throws InterruptedException {
        // An action about The Paper Lanterns (as the artist screen's Play My City builds it).
        ActionConfig.Config options = new ActionConfig(Uri.parse("elvavik://artist/101"))
                .setRequirement(ActionConfig.Requirement.REQUIRED)
                .setId(101)
                .setOnResult(results::add)
                .build(false);

        LoginLauncher.launch(activity, null, null, options);
        shadowOf(Looper.getMainLooper()).idle();

        LoginPopupDialogFragment dialog = popup(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        ViewPager pager = dialog.requireView().findViewById(R.id.bit_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The similar-artists page lists the artists that the stand-in server gives as similar to it.
        RecyclerView list = ((SimpleList) dialog.requireView().findViewById(R.id.lp_similar_list)).getRecyclerView();
        waitFor(() -> artistNames(list).contains("Nova Reyes"));
        assertTrue(artistNames(list).contains("Nova Reyes"));

        // No passkey on this device: the similar-artists page's continue leads to the sign-in page.
        dialog.requireView().findViewById(R.id.lp_continue).performClick();
        waitFor(() -> pager.getCurrentItem() == 0 && loginPage(dialog) != null);
        assertEquals(0, pager.getCurrentItem());
        return dialog;
    }

    @Test
    public void actionNeedingLogin_opensThePopup_andSigningInCompletesIt() throws InterruptedException {
        TermsActivity activity = signedOutHost();
        List<LoginResult> results = new ArrayList<>();
        LoginPopupDialogFragment dialog = openAtSignIn(activity, results);

        signInWithEmail(loginPage(dialog).requireView(), "dana@example.com");
        waitFor(() -> results.stream().anyMatch(LoginResult::isSuccessful));

        // The action hears the login's success alone, with no plain close besides.
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccessful());
        assertTrue(Credentials.getCurrent().isRegistered());
        assertNull(popup(activity));
    }

    @Test
    public void unknownEmail_staysOnTheSignInPage_andTheCloseButtonEndsWithoutLogin() throws InterruptedException {
        TermsActivity activity = signedOutHost();
        List<LoginResult> results = new ArrayList<>();
        LoginPopupDialogFragment dialog = openAtSignIn(activity, results);

        signInWithEmail(loginPage(dialog).requireView(), "nobody@example.com");
        waitFor(() -> dialog.requireView().findViewById(R.id.bit_popup_close).getVisibility() == View.VISIBLE);
        assertTrue(results.isEmpty());
        assertFalse(Credentials.getCurrent().isRegistered());
        assertEquals(0, ((ViewPager) dialog.requireView().findViewById(R.id.bit_view_pager)).getCurrentItem());

        dialog.requireView().findViewById(R.id.bit_popup_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup(activity));
        assertFalse(results.isEmpty());
        for (LoginResult result : results) {
            assertFalse(result.isSuccessful());
        }
    }

    @Test
    public void skipOnTheSignInPage_goesBackToTheSimilarArtists() throws InterruptedException {
        TermsActivity activity = signedOutHost();
        List<LoginResult> results = new ArrayList<>();
        LoginPopupDialogFragment dialog = openAtSignIn(activity, results);
        ViewPager pager = dialog.requireView().findViewById(R.id.bit_view_pager);

        loginPage(dialog).requireView().findViewById(R.id.mlv_bottom_text).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);

        assertEquals(1, pager.getCurrentItem());
        assertTrue(results.isEmpty());
    }

    @Test
    public void trackingFiveArtistsAndConfirming_signsInAVisitor_andGoesOnToTheLocationPage() throws InterruptedException {
        TermsActivity activity = signedOutHost();
        List<LoginResult> results = new ArrayList<>();
        LoginLauncher.launch(activity, null, null, new ActionConfig(Uri.parse("elvavik://artist/101"))
                .setRequirement(ActionConfig.Requirement.REQUIRED)
                .setId(101)
                .setOnResult(results::add)
                .build(false));
        shadowOf(Looper.getMainLooper()).idle();
        LoginPopupDialogFragment dialog = popup(activity);
        View page = dialog.requireView();
        RecyclerView list = ((SimpleList) page.findViewById(R.id.lp_similar_list)).getRecyclerView();
        waitFor(() -> rows(list) >= 4);

        // The action's artist counts as tracked: four more make the minimum of five, and the hint shows.
        View hint = page.findViewById(R.id.lp_hint);
        for (int row = 0; row < 4; row++) {
            assertEquals(View.GONE, hint.getVisibility());
            list.getChildAt(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            rows(list);
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        ViewPager pager = page.findViewById(R.id.bit_view_pager);
        waitFor(() -> pager.getCurrentItem() == 2);

        assertEquals(2, pager.getCurrentItem());
        assertEquals(Credentials.AuthMethod.VISITOR, Credentials.getCurrent().authMethod);
        assertTrue(results.isEmpty());
    }

    @Test
    public void onePagePopup_closedWithoutSigningIn_answersFalse() {
        TermsActivity activity = signedOutHost();
        List<Boolean> answers = new ArrayList<>();
        LoginPopupLoginFragment.Companion.showLoginPopup(Credentials.getCurrent(), activity.getSupportFragmentManager(),
                null, EventTracker.UPDATE_USER, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        LoginPopupDialogFragment dialog = popup(activity);
        assertNotNull(loginPage(dialog));

        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), answers);
        assertNull(popup(activity));
    }

    @Test
    public void onePagePopup_recreatedByTheSystem_closes() {
        ActivityController<TermsActivity> host = signedOutHostController();
        LoginPopupLoginFragment.Companion.showLoginPopup(Credentials.getCurrent(), host.get().getSupportFragmentManager(),
                null, EventTracker.UPDATE_USER, answer -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(popup(host.get()));

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup(host.get()));
    }

    @Test
    public void similarArtistsPage_restoredByTheSystem_listsTheArtistsAgain() throws InterruptedException {
        ActivityController<TermsActivity> host = signedOutHostController();
        LoginLauncher.launch(host.get(), null, null, new ActionConfig(Uri.parse("elvavik://artist/101"))
                .setRequirement(ActionConfig.Requirement.REQUIRED)
                .setId(101)
                .build(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(popup(host.get()));

        // A process restore: the page comes back from the saved state alone, with no view models.
        Bundle saved = new Bundle();
        host.saveInstanceState(saved).pause().stop().destroy();
        TermsActivity restored = Robolectric.buildActivity(TermsActivity.class, host.getIntent()).setup(saved).get();
        RecyclerView list = ((SimpleList) popup(restored).requireView().findViewById(R.id.lp_similar_list)).getRecyclerView();
        waitFor(() -> artistNames(list).contains("Nova Reyes"));
        assertTrue(String.valueOf(artistNames(list)), artistNames(list).contains("Nova Reyes"));
    }
}
