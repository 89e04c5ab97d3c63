/*
 * First step of reporting a feed item or comment: the screen lists seven reasons, and each one
 * opens the details step with its numeric flag type. prepareFragment reads the feed id and
 * optional comment from the arguments built by createBundle. The click handlers pass both on
 * unchanged to FlagFeedItemDetailsActivity, then close this activity.
 */
package com.elvavik.screen.flag_feed

import android.os.Build
import android.os.Bundle
import android.view.View
import com.elvavik.R
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.model.Comment
import unnamed.ActivityUtils
import unnamed.ToastUtils

class FlagFeedItemFragment : BaseChildFragment() {
    private var mComment: Comment? = null
    /**
     * Stays 0 until prepareFragment reads the arguments; a non-positive value marks a missing or
     * invalid id.
     */
    private var mFeedId = 0

    companion object {
        @JvmStatic
        fun createBundle(feedId: Int, comment: Comment?): Bundle {
            val bundle = Bundle()
            bundle.putInt("activity_id", feedId)
            if (comment != null) {
                bundle.putParcelable("comment", comment)
            }
            return bundle
        }
    }

    override fun getHomeAsUpIndicator(): Int {
        return R.drawable.ic_close_white_24dp
    }

    override fun getLayoutResId(): Int { return R.layout.fragment_flag_feed_item }

    override fun getScreenName(): String { return getString(R.string.report_issue) }

    override fun getToolbarTitle(): String {
        return getString(R.string.report_issue)
    }

    /**
     * Each option maps to one flag type: scam 19, not interesting 20, offensive 21, incorrect info
     * 22, violating terms 23, removal 24 and other 25.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        requireViewById<View>(R.id.fffi_scam).setOnClickListener { onScamClick(it) }
        requireViewById<View>(R.id.fffi_not_interesting).setOnClickListener { onNotInterestingClick(it) }
        requireViewById<View>(R.id.fffi_offensive).setOnClickListener { onOffensiveClick(it) }
        requireViewById<View>(R.id.fffi_incorrect_info).setOnClickListener { onIncorrectInfoClick(it) }
        requireViewById<View>(R.id.fffi_violating_terms).setOnClickListener { onViolatingTermsClick(it) }
        requireViewById<View>(R.id.fffi_request_removal).setOnClickListener { onRequestRemovalClick(it) }
        requireViewById<View>(R.id.fffi_other).setOnClickListener { onOtherClick(it) }
    }

    private fun onIncorrectInfoClick(it: View) {
        launchNextStep(22)
    }

    private fun onNotInterestingClick(it: View) {
        launchNextStep(20)
    }

    private fun onScamClick(view: View) {
        launchNextStep(19)
    }

    private fun onOtherClick(view: View) {
        launchNextStep(25)
    }

    private fun onViolatingTermsClick(view: View) {
        launchNextStep(23)
    }

    private fun onOffensiveClick(view: View) {
        launchNextStep(21)
    }

    private fun onRequestRemovalClick(view: View) {
        launchNextStep(24)
    }

    /**
     * Finishing after the launch takes this step off the back stack, so backing out of the details
     * screen does not return to the reason list.
     */
    private fun launchNextStep(flagFeedItemType: Int) {
        ActivityUtils.startActivity(mActivity, FlagFeedItemDetailsActivity.createIntent(mActivity, mFeedId, flagFeedItemType, mComment))
        mActivity.finish()
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        mFeedId = safeRequireArguments().getInt("activity_id")
        mComment = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) safeRequireArguments().getParcelable("comment")
        else safeRequireArguments().getParcelable("comment", Comment::class.java)
        // The error toast and back navigation happen only while the fragment is visible; otherwise
        // a missing id, which reads as 0, leaves the screen open.
        if (mFeedId <= 0 && isVisible) {
            ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred)
            mActivity.onBackPressed()
        }
    }
}
