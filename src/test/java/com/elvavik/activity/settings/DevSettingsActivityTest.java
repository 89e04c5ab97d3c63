/*
 * Robolectric checks of the developer settings activity, built after a Facebook sign-in. row lays
 * the whole SimpleList out on a very tall canvas and finds a row by its ls_title text. The first
 * case toggles the "allow screenshot" checkbox and checks that the flag returned by
 * getCalendarSync() follows it. The second opens the sponsor payload dialog, confirms it with no
 * input, and checks that it closes without opening another dialog.
 */
package com.elvavik.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.SimpleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The developer options: the screen lists its rows, and tapping a toggle's checkbox flips the
 * flag that the settings store keeps (the live chat reads "allow screenshot" from it).
 */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsActivityTest {

    /**
     * A 20000 px height lets all the rows get views, including ones far down the list; at 1920
     * only the rows that fit would exist. It throws instead of returning null, so a renamed row
     * fails here with its title.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.ls_title);
            if (title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theScreenOpensAndAFlagToggles() {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        DevSettingsActivity activity = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        // Runs the posted work that fills the list before rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ((SimpleList) activity.findViewById(R.id.ads_simple_list)).getRecyclerView();
        // The row count is pinned, so adding or removing a developer option changes this number.
        assertEquals(27, list.getAdapter().getItemCount());
        CheckBox checkBox = row(list, "Live Chat - Allow screenshot").findViewById(R.id.ls_checkbox);
        assertFalse(checkBox.isChecked());
        // The checkbox and the stored flag agree, both off, before the tap.
        assertFalse(AppPreferences.peekInstance().getCalendarSync().getChatAllowScreenshot());

        checkBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.peekInstance().getCalendarSync().getChatAllowScreenshot());
        // The row is found again after a new layout, so the checkbox reflects the rebound state.
        CheckBox shown = row(list, "Live Chat - Allow screenshot").findViewById(R.id.ls_checkbox);
        assertTrue(shown.isChecked());
    }

    @Test
    public void theSponsorSearchWithNoArtistIdClosesWithoutSearching() {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        DevSettingsActivity activity = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((SimpleList) activity.findViewById(R.id.ads_simple_list)).getRecyclerView();

        // The tap goes to the row's ls_value view, which opens the simulator's input dialog.
        row(list, "Sponsor Payload Simulator").findViewById(R.id.ls_value).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is pressed while the artist id field is still empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The latest dialog is still the same one, so no second dialog opened after confirming.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The activity stays open; only the dialog closed.
        assertFalse(activity.isFinishing());
    }
}
