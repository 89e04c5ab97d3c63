package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.elvavik.AppComponent;
import com.elvavik.library.core.activity.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The concierge connection that the main screen's concierge button uses: an activity gets it from
 * the app's view-model factory, on the app's one chat socket, and a socket that cannot connect (its
 * server down) is reported as failed once, then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionViewModelTest {

    @Test
    public void aChatThatCannotConnectIsReportedFailedOnce() throws InterruptedException {
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        ConnectionViewModel connection = new ViewModelProvider(activity).get(ConnectionViewModel.class);
        assertSame(AppComponent.getInstance().chatRepository(), AppComponent.getInstance().chatRepository());
        assertFalse(connection.isConnected());

        // The concierge's stand-in server (with the stand-in API server) is down.
        stubs.api.ApiServer.get().stop();
        connection.connectChat();
        long deadline = System.currentTimeMillis() + 20_000;
        while (!connection.hasConnectionFailed() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(connection.hasConnectionFailed());
        assertFalse(connection.isConnected());
        connection.clearFailure();
        assertFalse(connection.hasConnectionFailed());
    }
}
