/*
 * Saves email credentials before each test, starts ImageViewerActivity with an intent, lets the
 * main looper run, and inspects the page its ViewPager shows. The intent comes either from
 * createIntent with a list of images and a start index, or is built by hand with a single
 * image_url extra. The last test polls until the image view holds a drawable, because loading
 * finishes later.
 */
package com.elvavik.library.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.image.adapter.ImageAndTitle;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.ViewPager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Before
    public void signIn() {
        // Runs before every test, so each activity starts with saved credentials.
        Credentials.create(Credentials.AuthMethod.EMAIL, "fan@example.com", "device-1").save();
    }

    private static ImageViewerActivity open(Intent intent) {
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the test reads the
        // pager.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page that the pager shows now. */
    private static View currentPage(ImageViewerActivity activity) {
        ViewPager pager = activity.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is found by position: its left edge minus the scroll offset is zero.
            // For example, with pages at left 0 and 1080 and scrollX at 1080, the second page is
            // returned.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        // Reached when no child starts at the scroll position, for instance before any layout has
        // run.
        throw new AssertionError("no page on screen");
    }

    @Test
    public void opensOnTheChosenImageWithItsCaptionAndCloses() {
        Context context = ApplicationProvider.getApplicationContext();
        // Index 1 opens on the second image, which has a title and a null subtitle.
        Intent intent = ImageViewerActivity.createIntent(context, Arrays.asList(
                ImageAndTitle.withUrl("https://img.example/1.jpg", "Opening night", "Oslo"),
                ImageAndTitle.withUrl("https://img.example/2.jpg", "Encore", null)), 1);

        ImageViewerActivity activity = open(intent);

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = currentPage(activity);
        assertEquals("Encore", ((TextView) page.findViewById(R.id.image_pager_title)).getText().toString());
        // A null subtitle hides the subtitle view.
        assertEquals(View.GONE, page.findViewById(R.id.image_pager_subtitle).getVisibility());

        activity.findViewById(R.id.image_viewer_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSingleImageUrlShowsOnePageWithoutCaption() {
        Context context = ApplicationProvider.getApplicationContext();
        // Built by hand with only the image_url extra instead of through createIntent.
        Intent intent = new Intent(context, ImageViewerActivity.class).putExtra("image_url", "https://img.example/3.jpg");

        ImageViewerActivity activity = open(intent);

        assertEquals(1, activity.viewPager.getAdapter().getCount());
        // A lone URL carries no title, so the whole text container is hidden, not just its lines.
        assertEquals(View.GONE, currentPage(activity).findViewById(R.id.image_pager_text_container).getVisibility());
    }

    @Test
    public void showsTheImageThroughTheAppsImageLoader() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = ImageViewerActivity.createIntent(context, Arrays.asList(
                ImageAndTitle.withResId(R.drawable.image_pager_error, "Poster", null)), 0);

        ImageViewerActivity activity = open(intent);
        ImageView image = currentPage(activity).findViewById(R.id.image_pager_image);
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the looper each round so
        // the loader's result can be delivered on the main thread.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(image.getDrawable());
    }
}
