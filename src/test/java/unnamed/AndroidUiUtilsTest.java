package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.core.net.MailTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mail intent: the mail app reads back the subject and body as given, shared links with their
 * query and fragment included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUiUtilsTest {

    @Test
    public void aMailKeepsASubjectAndBodyWithAmpersandsQueriesAndFragments() {
        Intent intent = AndroidUiUtils.createMailIntent("Q&A night", "See https://elvavik.com/e/301?ref=share&utm=mail#tickets", "");

        MailTo mail = MailTo.parse(intent.getDataString());
        assertEquals("Q&A night", mail.getSubject());
        assertEquals("See https://elvavik.com/e/301?ref=share&utm=mail#tickets", mail.getBody());
    }
}
