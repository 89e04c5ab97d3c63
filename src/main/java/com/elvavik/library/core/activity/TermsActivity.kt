/*
 * Shows two swipeable web pages, terms and privacy, loaded from bundled asset HTML files, with a
 * fixed tab strip bound to the pager. The boolean extra set by newIntent picks between the regular
 * and the NFT set of pages. initLayout copies it into nftPrivacy, which the inner adapter reads
 * each time it builds a page.
 */
package com.elvavik.library.core.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvavik.library.core.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import java.util.Objects
import com.elvavik.R
import unnamed.WebFragment

class TermsActivity : BaseActivity() {

    companion object {
        /**
         * Tab titles, matched to the URL arrays by index: entry 0 is terms and entry 1 is privacy.
         */
        @StringRes
        private val titleResIds = arrayOf(
            R.string.termsTabTitle,
            R.string.privacyTabTitle,
        )

        private val webUrls = arrayOf(
            "file:///android_asset/terms.html",
            "file:///android_asset/privacy.html",
        )
        private val nftWebUrls = arrayOf(
            "file:///android_asset/nft_terms.html",
            "file:///android_asset/nft_privacy.html",
        )

        fun newIntent(context: Context?, isNftPrivacy: Boolean = false): Intent {
            val intent = Intent(context, TermsActivity::class.java)
            // The key must match the one read in initLayout, spelled exactly as here.
            intent.putExtra("nft_privary",isNftPrivacy)
            return intent
        }
    }

    inner class TermsPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        /**
         * Both URL arrays and the title array hold two entries, so this count of two fits all
         * three.
         */
        private val pageCount: Int = webUrls.size

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * The modulo keeps any position inside the arrays, so position 3 maps to index 1.
         * nftPrivacy is read when each fragment is created, not when the adapter is built.
         */
        override fun getItem(position: Int): Fragment {
            return if (nftPrivacy)
                WebFragment.newInstance(nftWebUrls[position % pageCount])
            else
                WebFragment.newInstance(webUrls[position % pageCount])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Locale.ROOT makes the uppercasing independent of the device language.
            return getString(titleResIds[position % pageCount]).uppercase(Locale.ROOT)
        }
    }

    private var nftPrivacy = false

    override fun getScreenName(): String {
        return "Terms Screen"
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.termsToolbarTitle)
    }

    override fun doesntNeedCredentials(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_terms
    }

    override fun prepareActivity(savedInstanceState: Bundle?) {
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val adapter = TermsPagerAdapter(Objects.requireNonNull(supportFragmentManager))
        val pager = findViewById<ViewPager>(R.id.termsPager)!!
        pager.adapter = adapter
        val termsTitles = findViewById<TabLayout>(R.id.termsTabs)!!
        termsTitles.setupWithViewPager(pager)
        termsTitles.setTabMode(TabLayout.MODE_FIXED)
        // The flag is copied from the intent here. It is read only later, from getItem, when pages
        // are built.
        intent?.let {
            nftPrivacy = it.getBooleanExtra("nft_privary", false)
        }
    }

    override fun onBackPressed() {
        // Logs the back press before handing over to the default back handling.
        mAnalyticsHelper.trackEvent("Button Click", "Back")
        super.onBackPressed()
    }
}
