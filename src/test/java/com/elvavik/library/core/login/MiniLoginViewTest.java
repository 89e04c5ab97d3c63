/*
 * Builds a MiniLoginView directly from code, gives it a Screen that records each callback, and
 * drives it through clicks or its public methods. Each test then compares the ordered list of
 * recorded call names, so an extra or missing callback fails it as surely as a wrong one.
 */
package com.elvavik.library.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabelPair;
import unnamed.LoginViewListener;

/**
 * The login panel of the onboarding login screen: the email button asks the screen for the email
 * sign-in prompt with what was typed, and back first collapses an open email form, telling the
 * screen both times that the email form opened or closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniLoginViewTest {

    /** Records what the panel tells the screen. */
    private static final class Screen implements LoginViewListener {
        /**
         * The names of the calls in the order the view made them. Callbacks with a string or flag
         * argument append that value so tests can check it.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The source of the last prompt request; null until onShowPrompt is called.
         */
        LabelPair prompt;

        @Override public void onGoogleClicked(LabelPair source) { calls.add("google"); }
        @Override public void onFacebookClicked(LabelPair source) { calls.add("facebook"); }
        @Override public void onTwitterClicked(LabelPair source) { calls.add("twitter"); }
        @Override public void onSpotifyClicked(LabelPair source) { calls.add("spotify"); }
        @Override public void onAmazonClicked(LabelPair source) { calls.add("amazon"); }
        @Override public void onTermsClicked() { calls.add("terms"); }
        @Override public void onResendEmailRequested(String email) { calls.add("resend " + email); }
        @Override public void onVerificationModeChanged(boolean isVerifying) { calls.add("verifying " + isVerifying); }
        /**
         * Keeps the source as well, so a test can read the email the view sent with the request.
         */
        @Override public void onShowPrompt(LabelPair promptSource) { calls.add("prompt"); prompt = promptSource; }
        @Override public void onEmailVerificationRequested(LabelPair email) { calls.add("verify"); }
        @Override public void onEmailFlowChanged(boolean emailModeActive) { calls.add("email form " + emailModeActive); }
        @Override public void onVisitorClicked(LabelPair source) { calls.add("visitor"); }
        @Override public void onInboxLinkClicked(LabelPair source) { calls.add("inbox"); }
        @Override public void onPasskeyClicked() { calls.add("passkey"); }
    }

    private MiniLoginView newView(Screen screen) {
        // Wraps the application context in a Material Components light theme so the view inflates
        // with that theme's attributes.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        // The null attribute set means the view is built with no XML attributes, as if created in
        // code.
        MiniLoginView view = new MiniLoginView(context, null);
        // The callback is set before any interaction, so the recorder sees every event.
        view.setCallback(screen);
        return view;
    }

    @Test
    public void emailButtonAsksForTheEmailPromptWithTheTypedEmail() {
        Screen screen = new Screen();
        MiniLoginView view = newView(screen);
        ((EditText) view.findViewById(R.id.mlv_email_field)).setText("fan@example.com");

        // performClick calls the click listener at once on this thread, so no looper idling is
        // needed before the checks.
        view.findViewById(R.id.mlv_email_button).performClick();

        // Only one call is allowed: the email button must not also report a verification request
        // or a change to the email form.
        assertEquals(List.of("prompt"), screen.calls);
        // The typed text arrives as the pair's first element.
        assertEquals("fan@example.com", screen.prompt.first);
    }

    @Test
    public void backCollapsesTheOpenEmailFormOnce() {
        Screen screen = new Screen();
        MiniLoginView view = newView(screen);
        // Opening the form is itself reported, which is the first entry expected below.
        view.showEmailForm();

        // The first back press is consumed and collapses the form. The second finds nothing to
        // collapse and returns false, so the system would handle it.
        assertTrue(view.handleBackPress());
        assertFalse(view.handleBackPress());
        // The exact list shows that the second, unhandled back press made no callback at all.
        assertEquals(List.of("email form true", "email form false"), screen.calls);
    }
}
