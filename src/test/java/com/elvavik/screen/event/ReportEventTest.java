/*
 * Walks the report flow screen by screen. The event page's report menu item starts the list of
 * problem kinds, a kind's button starts the details step with that kind, and the details step's
 * submit button is tried first without text and then with it. Robolectric builds each next screen
 * from the intent the previous one recorded, so its extras arrive as the app set them. A second
 * test recreates the details step and checks that it survives with its text.
 */
package com.elvavik.screen.event;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.openEventFromTheProfile;
import static com.elvavik.TestScreens.setNoFeatureFlags;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elvavik.R;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.artist_events_ui.event.EventFragment;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.screen.flag_event.FlagEventActivity;
import com.elvavik.screen.flag_event.FlagEventDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Reporting a problem with an event from its page's menu: the report screen lists the kinds of
 * problem, the chosen one opens the details step, a report with no description is refused and a
 * described one is filed with the stand-in API server; a rotation keeps the details step open.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportEventTest {

    @Test
    public void aWrongVenueIsReportedFromTheEventMenu() throws InterruptedException {
        signInAsDana();
        setNoFeatureFlags();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        EventFragment event = openEventFromTheProfile(host, 301, "Riverside Hall");

        // The report intent is recorded on the host, which holds the event fragment.
        event.onMenuOptionItemSelected(new RoboMenuItem(R.id.menu_report));
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(FlagEventActivity.class.getName(), report.getComponent().getClassName());

        FlagEventActivity kinds = Robolectric.buildActivity(FlagEventActivity.class, report).setup().get();
        layout(kinds.findViewById(android.R.id.content));
        assertTrue(texts(kinds.findViewById(android.R.id.content)).contains("Incorrect venue"));
        // The wrong-venue button passes kind 10 to the details step and finishes the list screen
        // itself.
        kinds.findViewById(R.id.ffe_wrong_venue).performClick();
        Intent details = shadowOf(kinds).getNextStartedActivity();
        assertEquals(FlagEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(10, details.getIntExtra("flag_event_type", -1));
        assertTrue(kinds.isFinishing());

        FlagEventDetailsActivity step = Robolectric.buildActivity(FlagEventDetailsActivity.class, details).setup().get();
        EditText text = step.findViewById(R.id.ffed_problem_detail);

        // No description: refused on the screen, nothing is sent.
        step.findViewById(R.id.ffed_submit_button).performClick();
        // ShadowToast returns the text of the most recent toast shown in the test.
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());

        text.setText("The show moved to the Riverside Hall annex.");
        step.findViewById(R.id.ffed_submit_button).performClick();
        // The test polls until the screen finishes, up to the helper's limit, instead of checking
        // right after the click.
        waitFor(step::isFinishing);
        assertTrue(step.isFinishing());
    }

    @Test
    public void rotatingTheDetailsStepKeepsItOpenWithTheTypedText() {
        signInAsDana();
        setNoFeatureFlags();
        // The event is built from JSON with only an id and a title, so this test needs no server
        // round trip to get it.
        EventStub event = unnamed.GsonProvider.getGson().fromJson("{\"id\": 301, \"title\": \"Riverside Hall\"}", EventStub.class);
        ActivityController<FlagEventDetailsActivity> controller = Robolectric.buildActivity(FlagEventDetailsActivity.class,
                FlagEventDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), event, 10)).setup();
        FlagEventDetailsActivity before = controller.get();
        ((EditText) before.findViewById(R.id.ffed_problem_detail)).setText("The show moved to the annex.");

        // recreate destroys this instance and builds a new one from its saved state, as a rotation
        // does; after this, controller.get() returns the new instance while before still refers to
        // the old one.
        controller.recreate();

        assertFalse("the rotated screen was finished", before.isFinishing());
        EditText text = controller.get().findViewById(R.id.ffed_problem_detail);
        // The typed text must come back into the new instance's field through the saved state.
        assertEquals("The show moved to the annex.", text.getText().toString());
    }
}
