/*
 * Builds CheckButton on a plain Application, which @Config sets in place of the app's own class,
 * and checks that a click toggles before the listener runs, that a disabled button notifies
 * without toggling, and when the box view shows.
 */
package com.elvavik.library.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckButtonTest {

    private CheckButton newButton() {
        // A null attribute set leaves every attribute at its default.
        return new CheckButton(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void clickTogglesBeforeTheListenerRuns() {
        CheckButton button = newButton();
        AtomicBoolean seen = new AtomicBoolean();
        // The listener records the checked state at call time, which shows the toggle already
        // happened.
        button.setOnClickListener(v -> seen.set(button.checkBox.isChecked()));

        button.performClick();

        assertTrue(button.checkBox.isChecked());
        assertTrue(seen.get());
    }

    @Test
    public void disabledButtonStillNotifiesButDoesNotToggle() {
        CheckButton button = newButton();
        AtomicBoolean called = new AtomicBoolean();
        button.setOnClickListener(v -> called.set(true));
        // Disabled: performClick still calls the listener, but the box stays unchecked.
        button.setEnabled(false);

        button.performClick();

        assertFalse(button.checkBox.isChecked());
        assertTrue(called.get());
    }

    @Test
    public void boxFollowsCheckedStateOnlyWhenShowBoxOnCheck() {
        CheckButton button = newButton();
        button.setShowBoxOnCheck(true);
        // With the option on and nothing checked, the box is hidden.
        assertEquals(View.GONE, button.boxView.getVisibility());

        button.setChecked(true);
        assertEquals(View.VISIBLE, button.boxView.getVisibility());

        button.setShowBoxOnCheck(false);
        button.setChecked(false);
        // After the option is turned off, unchecking no longer hides the box.
        assertEquals(View.VISIBLE, button.boxView.getVisibility());
    }
}
