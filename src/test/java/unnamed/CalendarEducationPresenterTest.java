package unnamed;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvavik.TestScreens.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The calendar education popup (PopupFragment) that the presenter shows on its activity, left open
 * when the system recreates the activity: it comes back without its data and listener, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarEducationPresenterTest {

    @Test
    public void thePopupClosesWhenTheSystemRecreatesTheActivity() {
        signInAsDana();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        new CalendarEducationPresenter(controller.get()).showCalendarEducationPopup(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(PopupFragment.TAG));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(PopupFragment.TAG));
    }
}
