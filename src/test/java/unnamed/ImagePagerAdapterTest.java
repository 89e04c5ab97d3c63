/*
 * Checks under Robolectric that ImagePagerAdapter uses the RequestBuilder it is given only as a
 * shared template. Instantiating pages must add one child view per item to the container. It must
 * also leave the shared builder's listener list empty and its request URL unset, so each page's
 * settings have to go on a copy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.image.adapter.ImageAndTitle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {

    @Test
    public void eachPageListensOnItsOwnCopyOfTheSharedRequest() {
        Context context = ApplicationProvider.getApplicationContext();
        ImageLoader2.RequestBuilder shared = ImageLoader2.newBuilder(context);
        ImagePagerAdapter adapter = new ImagePagerAdapter(context, false, shared, null);
        // Three items are used so a per-page listener left on the shared builder would show up as
        // several entries, not just one.
        adapter.setItems(Arrays.asList(ImageAndTitle.withUrl("https://img.example/1.jpg", null, null),
                ImageAndTitle.withUrl("https://img.example/2.jpg", null, null),
                ImageAndTitle.withUrl("https://img.example/3.jpg", null, null)));
        FrameLayout container = new FrameLayout(context);

        // Instantiates every page in turn, as a pager would when each page comes into view.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.instantiateItem(container, i);
        }

        assertEquals(3, container.getChildCount());
        // An empty list means no page registered its listener on the shared builder.
        assertTrue(shared.listeners.isEmpty());
    }

    @Test
    public void aPageLoadsItsUrlWithoutSettingItOnTheSharedRequest() {
        Context context = ApplicationProvider.getApplicationContext();
        ImageLoader2.RequestBuilder shared = ImageLoader2.newBuilder(context);
        ImagePagerAdapter adapter = new ImagePagerAdapter(context, false, shared, null);
        adapter.setItems(Arrays.asList(ImageAndTitle.withUrl("https://img.example/1.jpg", null, null)));

        adapter.instantiateItem(new FrameLayout(context), 0);

        // The page's URL must not end up in the shared request, or the next page could start from
        // it.
        assertNull(shared.request.getUrl());
    }
}
