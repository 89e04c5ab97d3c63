package com.elvavik.library.subscription.screen.manage;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The subscription management screen, opened by its intent: it shows the signed-in user's
 * subscription (me/subscriptions) and past transactions (me/subscriptions/transactions) from the
 * stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionManagementActivityTest {

    @Test
    public void showsTheUsersSubscriptionAndTransactionsFromTheServer() throws InterruptedException {
        signInAsDana();
        SubscriptionManagementActivity activity = Robolectric.buildActivity(SubscriptionManagementActivity.class,
                SubscriptionManagementActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> shown = texts(root);
        // The same 20 s as TestScreens.waitFor: a hundred 20 ms rounds gave the two calls to the
        // stand-in server only about 2 s on a loaded machine. Each round also draws the screen, as
        // a device does every frame: Compose lays out a list's rows that came after the first
        // ones when it draws, and without drawing the transactions that came last stayed unshown.
        long deadline = System.currentTimeMillis() + 20_000;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        while (!shown.contains("Billed $9.99 on 11/02/26") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            layout(root);
            root.draw(canvas);
            shown = texts(root);
        }

        assertTrue(String.valueOf(shown), shown.contains("Google Play"));
        assertTrue(String.valueOf(shown), shown.contains("Next billing"));
        assertTrue(String.valueOf(shown), shown.contains("$9.99 on 01/02/27"));
        assertTrue(String.valueOf(shown), shown.contains("Manage subscription"));
        assertTrue(String.valueOf(shown), shown.contains("Billed $9.99 on 11/02/26"));
    }
}
