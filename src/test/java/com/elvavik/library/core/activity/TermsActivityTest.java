/*
 * Runs TermsActivity under Robolectric and checks its two tabs, each showing a document loaded
 * from the bundled assets. With the nftPrivacy flag set, both pages load the NFT versions of those
 * documents and the tab titles stay the same. open builds the activity from the intent made by the
 * companion factory. loadedUrl moves the pager to a position and reads the URL that the visible
 * page's web view last loaded.
 */
package com.elvavik.library.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WebFragment;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    /**
     * setup() takes the activity through create, start and resume with the intent that carries the
     * nftPrivacy flag.
     */
    private TermsActivity open(boolean nftPrivacy) {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = TermsActivity.Companion.newIntent(context, nftPrivacy);
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        // Draining the main looper runs work posted during setup, such as the pager adding its
        // page fragments, so the tests can see them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The url that the pager's page at position loads into its web view. */
    private static String loadedUrl(TermsActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.termsPager);
        // Passing false moves to the page at once, with no scroll animation left waiting on the
        // looper.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager can keep a neighbouring page resumed too, so the visible hint picks out
            // the page that is actually shown.
            if (fragment instanceof WebFragment && fragment.isResumed() && fragment.getUserVisibleHint()) {
                WebView webView = (WebView) fragment.getView();
                // Robolectric's shadow does not render the page; it records the last URL passed to
                // the web view.
                return shadowOf(webView).getLastLoadedUrl();
            }
        }
        // Reached only when no visible web page matched, which fails the test.
        throw new AssertionError("no page shown at " + position);
    }

    @Test
    public void showsTermsAndPrivacyTabsWithTheirDocuments() {
        TermsActivity activity = open(false);

        assertEquals("Terms & Privacy", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.termsTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("TERMS", tabs.getTabAt(0).getText().toString());
        assertEquals("PRIVACY", tabs.getTabAt(1).getText().toString());
        assertEquals("file:///android_asset/terms.html", loadedUrl(activity, 0));
        assertEquals("file:///android_asset/privacy.html", loadedUrl(activity, 1));
    }

    @Test
    public void nftPrivacySwapsBothDocumentsButKeepsTheTitles() {
        // true selects the NFT documents. The first tab's title is checked to show it does not
        // change.
        TermsActivity activity = open(true);

        TabLayout tabs = activity.findViewById(R.id.termsTabs);
        assertEquals("TERMS", tabs.getTabAt(0).getText().toString());
        assertEquals("file:///android_asset/nft_terms.html", loadedUrl(activity, 0));
        assertEquals("file:///android_asset/nft_privacy.html", loadedUrl(activity, 1));
    }
}
