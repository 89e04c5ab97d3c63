/*
 * Shows the account profile as three tabs for RSVPs, artists and venues, with a settings menu
 * item. A Hilt view model supplies the ProfileActions navigator that opens settings. initLayout
 * attaches the pager adapter to the tab strip and, when the arguments name a tab index, switches
 * to that tab.
 */
package com.elvavik.library.profile.account

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.profile.rsvp.RsvpsFragment
import com.elvavik.library.profile.venue.ManageVenuesFragment
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.ChildFragmentPagerAdapter
import unnamed.ErrorReporter
import unnamed.IdResources2
import unnamed.LayoutResources
import unnamed.MenuResources
import unnamed.ProfileActions
import unnamed.StringResources

class AccountProfileFragment : Hilt_AccountProfileFragment() {
    @HiltViewModel
    class AccountProfileViewModel @Inject constructor(val navigator: ProfileActions) : ViewModel()

    /**
     * The viewModels delegate scopes the view model to this fragment and creates it lazily on
     * first access.
     */
    val viewModel by viewModels<AccountProfileViewModel>()

    override fun getMenuResId(): Int {
        return +MenuResources.ACCOUNT_PROFILE
    }

    override fun onMenuOptionItemSelected(menuItem: MenuItem) {
        super.onMenuOptionItemSelected(menuItem)
        // Only the settings item is handled here, and the bundle from generateBitBundle is passed
        // along to the settings screen.
        if (menuItem.itemId == IdResources2.settings) {
            viewModel.navigator.openSettings(baseActivity, generateBitBundle())
        }
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return +LayoutResources.FRAGMENT_ACCOUNT_PROFILE
    }

    override fun isBackButtonVisible(): Boolean {
        return false
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val viewPager = requireViewById<ViewPager>(IdResources2.pager)
        // Keeps up to two pages on each side alive, so with three tabs every page stays created
        // while switching.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = ProfilePagerAdapter(childFragmentManager)
        val tabs = requireViewById<TabLayout>(IdResources2.tabs)
        tabs.setupWithViewPager(viewPager)
        tabs.tabMode = TabLayout.MODE_FIXED
        // Open the requested tab once, then drop the extra so it is not applied again
        safeRequireArguments().getInt(INDEX_EXTRA, -1).takeIf { it >= 0 }?.let {
            // Posted so the page change runs on a later pass of the main thread, after this
            // adapter and tab setup has finished.
            viewPager.post {
                selectPage(viewPager, it)
            }
            safeRequireArguments().remove(INDEX_EXTRA)
        }
    }

    override fun getToolbarTitle(): String? {
        return baseActivity.getString(+StringResources.TOOLBAR_TITLE)
    }

    override fun requiresUserCredentials(): Boolean {
        return true
    }

    override fun getScreenName(): String? {
        return "Main Manage Page"
    }

    /**
     * Positions 0, 1 and 2 map to RSVPs, artists and venues in both createFragment and
     * getPageTitle, and getCount has to stay in step with them.
     */
    inner class ProfilePagerAdapter(fragmentManager: FragmentManager) : ChildFragmentPagerAdapter(fragmentManager, this@AccountProfileFragment) {
        override fun configureFragment(fragment: BaseChildFragment, position: Int) = Unit

        /**
         * The artist and venue fragments each receive their own bundle from generateBitBundle. Any
         * other position reports an error and returns null.
         */
        override fun createFragment(position: Int): BaseChildFragment? {
            return when (position) {
                0 -> RsvpsFragment.createFragment()
                1 -> ManageArtistsFragment.newInstance(generateBitBundle())
                2 -> ManageVenuesFragment.newInstance(generateBitBundle())
                else -> null.also { ErrorReporter.report("position does not have a fragment") }
            }
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> baseActivity.getString(+StringResources.TAB_RSVPS)
                1 -> baseActivity.getString(+StringResources.TAB_ARTISTS)
                2 -> baseActivity.getString(+StringResources.TAB_VENUES)
                else -> null.also { ErrorReporter.report("position does not have a fragment") }
            }
        }
    }

    companion object {
        private const val INDEX_EXTRA = "index_extra"

        @JvmStatic
        fun newInstance(): AccountProfileFragment {
            return AccountProfileFragment()
        }

        /**
         * Packs the tab index and, if given, the params into one Bundle. For example,
         * createArguments(2) opens the venues tab, while a negative index selects no tab.
         */
        fun createArguments(index: Int = 0, params: BitBundle? = null): Bundle {
            return Bundle().apply {
                putInt(INDEX_EXTRA, index)
                params?.writeToBundle(this)
            }
        }

        /**
         * Jumps straight to the page without the smooth-scroll animation.
         */
        private fun selectPage(viewPager: ViewPager, page: Int) {
            viewPager.setCurrentItem(page, false)
        }
    }
}
