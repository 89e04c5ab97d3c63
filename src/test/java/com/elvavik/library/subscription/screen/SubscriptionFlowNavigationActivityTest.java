/*
 * Drives the subscription flow activity, started by its promotion intent, through to a recorded
 * trial purchase. The test moves forward by waiting for texts: the promotion, the offers, and the
 * trial button. It then makes two purchase attempts. The first ends without the success text, and
 * the second, made after the store is set to answer paid, shows it. Purchases are read back from
 * the server through SubscriptionsInfoApi with a blocking coroutine call, so the test can count
 * both attempts.
 */
package com.elvavik.library.subscription.screen;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.library.core.model.SubscriptionPurchase;
import com.elvavik.library.subscription.api.SubscriptionsInfoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import playstore.GooglePlayStore;
import unnamed.BitApiClient;

/**
 * The subscription flow as its promotion intent starts it: the promotion, then the store's
 * offers from the stand-in API server. The store (a stand-in) ends a purchase unpaid, and the
 * screen stays on the offers; once a test has the store answer paid, the server records the
 * purchase and the receipt shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFlowNavigationActivityTest {

    @Test
    public void aPurchaseEndsUnpaidUntilTheStoreAnswersPaid() throws Exception {
        signInAsDana();
        // setup runs the activity through create, start and resume, so its views exist before the
        // waits below.
        SubscriptionFlowNavigationActivity activity = Robolectric.buildActivity(SubscriptionFlowNavigationActivity.class,
                SubscriptionFlowNavigationActivity.createPromoIntent(RuntimeEnvironment.getApplication(), "plus", null, null, null))
                .setup().get();
        View root = activity.getWindow().getDecorView();
        // The promotion screen is ready once "Join" is shown.
        List<String> promotion = waitForText(root, "Join");
        assertTrue(String.valueOf(promotion), promotion.contains("Elvavik Plus"));

        activity.findViewById(R.id.join_button).performClick();
        // The offers have arrived once the yearly offer is shown.
        List<String> offers = waitForText(root, "Elvavik Plus yearly");
        assertTrue(String.valueOf(offers), offers.contains("Elvavik Plus monthly"));
        // Only the yearly and monthly offers appear; the weekly one must not.
        assertFalse(String.valueOf(offers), offers.contains("Elvavik Plus weekly"));
        // The purchase button stays disabled until the terms box is ticked and an offer is chosen.
        assertFalse(activity.findViewById(R.id.button).isEnabled());

        activity.findViewById(R.id.terms_checkbox).performClick();
        // The tap goes to the row that holds the offer's title, not to the title text itself.
        rowWithText(root, "Elvavik Plus yearly").performClick();
        waitForText(root, "Start your free trial");
        activity.findViewById(R.id.button).performClick();
        // A fixed wait is used here instead of waiting for a text, because the check that follows
        // is that the success text does not appear.
        settle(root);
        assertFalse(texts(root).contains("You're in!"));
        // The unpaid attempt is still recorded on the server as one purchase.
        assertEquals(1, purchases().size());

        // From here on, the store answers paid with this order id.
        GooglePlayStore.answerPaid("GPA.3312-0002");
        activity.findViewById(R.id.button).performClick();
        waitForText(root, "You're in!");
        List<SubscriptionPurchase> recorded = purchases();
        // The paid attempt adds a second record. Index 1 is the new one, with the yearly sku and a
        // trial status.
        assertEquals(2, recorded.size());
        assertEquals("plus_yearly", recorded.get(1).getSku());
        assertEquals("trial", recorded.get(1).getStatusString());
    }

    private static List<SubscriptionPurchase> purchases() throws InterruptedException {
        SubscriptionsInfoApi api = BitApiClient.getSharedRetrofit().create(SubscriptionsInfoApi.class);
        // runBlocking calls the suspend function with its continuation and blocks the test thread
        // until the server answers.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> api.getSubscriptionsOrThrow(continuation));
    }

    private static void settle(View root) throws InterruptedException {
        // Twenty rounds, each advancing the main looper by 50 ms plus a 20 ms real sleep and a
        // layout, give about one second of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            layout(root);
        }
    }

    private static List<String> waitForText(View root, String text) throws InterruptedException {
        List<String> shown = texts(root);
        // At most 150 rounds, or 7.5 s of looper time. The loop stops as soon as the text shows,
        // and the assertion after it lists what was on screen.
        for (int i = 0; i < 150 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            layout(root);
            shown = texts(root);
        }
        assertTrue(text + " not in " + shown, shown.contains(text));
        return shown;
    }

    private static View rowWithText(View view, String text) {
        List<View> found = new ArrayList<>();
        collect(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text), found);
        // The parent of the first exact match is returned. When no view has the text, get(0)
        // throws and the test fails.
        return (View) found.get(0).getParent();
    }

    private static void collect(View view, Predicate<View> match, List<View> out) {
        // The search is depth-first with the parent checked before its children, so matches come
        // in view-tree order.
        if (match.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, out);
        }
    }
}
