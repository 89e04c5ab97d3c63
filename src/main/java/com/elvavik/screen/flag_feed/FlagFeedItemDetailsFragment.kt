/*
 * Second step of reporting a feed item or comment: it shows the chosen flag type as a title,
 * collects a free-text description and sends the report. Arguments written by createBundle are
 * read lazily, and prepareFragment loads the feed item from the DAO so it can go into the request.
 * The keyboard Done action and the submit button both lead to submitCase, which records analytics,
 * checks for text and calls reportFeedItem. Success closes the activity, while an error leaves the
 * screen open for another try.
 */
package com.elvavik.screen.flag_feed

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.elvavik.R
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.library.core.model.Comment
import com.google.gson.JsonObject
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.Log2
import unnamed.RxSchedulers
import unnamed.ToastUtils

@AndroidEntryPoint
class FlagFeedItemDetailsFragment : Hilt_FlagFeedItemDetailsFragment() {

    /**
     * Supplies the support component, DAO and current user; viewModels() scopes it to this
     * fragment.
     */
    private val viewModel: FlagFeedItemDetailsViewModel by viewModels()

    companion object {

        private val TAG = FlagFeedItemDetailsFragment::class.java.simpleName

        @JvmStatic
        fun createBundle(feedId: Int, type: Int, comment: Comment?): Bundle {
            val bundle = Bundle()
            bundle.putInt("activity_id", feedId)
            bundle.putInt("flag_feed_item_type", type)
            if (comment != null) {
                bundle.putParcelable("comment", comment)
            }
            return bundle
        }
    }

    /**
     * API 33 and up use the typed getParcelable overload and older versions use the untyped call.
     * The value is evaluated on first access, so the arguments must be set by then.
     */
    private val comment: Comment? by lazy {
        val bundle = safeRequireArguments()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("comment", Comment::class.java)
        } else {
            bundle.getParcelable("comment")
        }
    }
    /**
     * A missing type gives -1, which both when blocks send to their else branch, so it shows the
     * other-problem label.
     */
    private val type by lazy {
        safeRequireArguments().getInt("flag_feed_item_type", -1)
    }

    private var detailsView: EditText? = null

    /**
     * Gives -1 when absent, which prepareFragment treats as invalid, as it does zero.
     */
    private val feedId: Int by lazy { safeRequireArguments().getInt("activity_id", -1) }
    private var feedItem: ActivityFeedItem? = null

    /**
     * Only the Done action submits; returning false leaves the event unconsumed, so the editor's
     * default handling still runs.
     */
    private fun onEditorAction(mActionCall: EditText, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCase(mActionCall.text.toString())
        }
        return false
    }

    private fun onSubmitClick(it: View) {
        submitCase(detailsView!!.text.toString())
    }

    private fun onSubmitSuccess(response: JsonObject) {
        Log2.logWarning(TAG, response)
        hideDialogAndFinish()
    }

    private fun onSubmitError(e: Throwable) {
        Log2.logDebug(TAG, e)
        hideDialogBecauseError()
    }

    /**
     * The thanks toast appears only while the fragment is visible, but the dialog is hidden and
     * the activity finished whenever mActivity is non-null.
     */
    private fun hideDialogAndFinish() {
        val mActivity = mActivity
        if (mActivity != null) {
            mActivity.hideProgressDialog()
            if (isVisible) {
                ToastUtils.show(mActivity, R.string.thanks_for_feedback_help_make_bit_better)
            }
            mActivity.finish()
        }
    }

    /**
     * Unlike the success path, the activity stays open so the user can edit the text and resubmit.
     */
    private fun hideDialogBecauseError() {
        val mActivity = mActivity
        mActivity?.hideProgressDialog()
        if (isVisible) {
            ToastUtils.show(mActivity, getString(R.string.error_try_again_later))
        }
    }

    private fun logAnalytics() {
        // These codes match the titles set in initLayout; 25 and any unknown code log the same
        // event.
        when (type) {
            20 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Submit annoying or not interesting ")
            }

            21 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Submit abusive or offensive")
            }

            19 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Report scam")
            }

            22 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Submit incorrect information")
            }

            23 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Report Violating of Terms")
            }

            24 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Request removal of user")
            }

            25 -> {
                mAnalyticsHelper.trackEvent("Button Click", "Submit other kind of issue")
            }

            else -> {
                mAnalyticsHelper.trackEvent("Button Click", "Submit other kind of issue")
            }
        }
    }

    /**
     * Analytics runs before the empty check, so blocked attempts are counted too: pressing Done on
     * an empty field logs an event and shows the describe-the-problem toast but sends no request.
     */
    private fun submitCase(details: String) {
        logAnalytics()
        if (TextUtils.isEmpty(details)) {
            Toast.makeText(this.mActivity, R.string.please_describe_the_problem, Toast.LENGTH_SHORT).show()
        } else {
            submitFeedIssueMessage()
        }
    }

    private fun submitFeedIssueMessage() {
        // The dialog stays up until onSubmitSuccess or onSubmitError hides it. subscribeBy takes
        // the error handler first and the success handler second, and results are observed on the
        // main-thread scheduler because both callbacks touch the activity.
        mActivity.showProgressDialog(R.string.submitting_report)
        val subscribe = viewModel.supportComponent
            .reportFeedItem(mActivity, feedId, feedItem, comment, type, detailsView?.text.toString())
            .observeOn(RxSchedulers.mainThread()).subscribeBy({ onSubmitError(it) }, { onSubmitSuccess(it) })
        disposablesForOnDestroy.add(subscribe)
    }

    override fun getLayoutResId(): Int { return R.layout.fragment_flag_event_details }

    override fun getHomeAsUpIndicator(): Int {
        return R.drawable.ic_close_white_24dp
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // A feedId of 0, or -1 when it is missing, shows a toast and finishes the activity.
        if (feedId <= 0) {
            Toast.makeText(mActivity, "An error occurred", Toast.LENGTH_SHORT).show()
            mActivity.finish()
        }
        // Looked up with the current user's id and passed unchanged to reportFeedItem.
        feedItem = viewModel.elvavikDao.getSingleActivityFeedItem(feedId, viewModel.currentUser.getUserId())
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val mSubmitButton = mRoot.findViewById<Button>(R.id.ffed_submit_button)!!
        detailsView = mRoot.findViewById<EditText>(R.id.ffed_problem_detail)
        // With the Done action set, onEditorAction can submit straight from the keyboard.
        detailsView!!.imeOptions = EditorInfo.IME_ACTION_DONE
        detailsView!!.setOnEditorActionListener { v, actionId, event -> onEditorAction(detailsView!!, v, actionId, event) }

        val title = mRoot.findViewById<TextView>(R.id.ffed_action_title)!!
        // Flag types 19 to 25 match the options offered by FlagFeedItemFragment
        val subject = when (type) {
            20 -> getString(R.string.it_is_annoying_or_not_interesting)
            21 -> getString(R.string.it_is_abusive_offensive_or_malicious)
            19 -> getString(R.string.it_is_a_scam)
            23 -> getString(R.string.user_is_violating)
            24 -> getString(R.string.request_to_remove)
            25 -> getString(R.string.other_problem)
            22 -> getString(R.string.this_information_is_incorrect)
            else -> getString(R.string.other_problem)
        }
        title.text = subject
        mSubmitButton.setOnClickListener { onSubmitClick(it) }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.report_issue)
    }

    override fun getScreenName(): String { return "Report Event Error Screen" }

}
