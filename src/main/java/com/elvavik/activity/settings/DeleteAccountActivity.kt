/*
 * Shows reasons a user might leave, each linking to an alternative (notification settings, the
 * main screen's account route, or a support email), and lets the user delete the account. Deleting
 * goes through a confirm dialog, then a background API call behind a progress dialog. On success,
 * a dialog that cannot be cancelled appears, and after two seconds the user is logged out and the
 * screen closes. On failure, a toast shows the error message. The subscription is handed to
 * disposablesForOnDestroy.
 */
package com.elvavik.activity.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.elvavik.AccountRoute
import com.elvavik.R
import com.elvavik.activity.MainActivity
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity
import com.elvavik.library.core.base.BaseKotlinActivity
import unnamed.AnalyticsEvents
import unnamed.AndroidUiUtils
import unnamed.BitApiClient
import unnamed.LoginManager
import unnamed.Observables
import unnamed.ToastUtils
import io.reactivex.rxjava3.core.Observable

class DeleteAccountActivity : BaseKotlinActivity() {

    override fun getScreenName() = "Delete Account"

    override fun getToolbarTitle(): String = getString(R.string.delete_account)

    override fun getLayoutResId() = R.layout.activity_delete_account

    override fun getHomeAsUpIndicator() = R.drawable.ic_arrow_back_vector_24dp_white

    override fun prepareActivity(savedInstanceState: Bundle?) {}

    override fun initLayout(savedInstanceState: Bundle?) {
        // Each reason text is an HTML string resource rendered in legacy mode, so its markup shows
        // as styled text. The !! means a view missing from the layout throws here.
        findViewById<TextView>(R.id.delete_reason_alerts)!!.text =
            HtmlCompat.fromHtml(getString(R.string.too_many_alerts_html), HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.delete_reason_artists)!!.text =
            HtmlCompat.fromHtml(getString(R.string.wrong_music_taste_html), HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.delete_reason_support)!!.text =
            HtmlCompat.fromHtml(getString(R.string.too_many_issues_html), HtmlCompat.FROM_HTML_MODE_LEGACY)

        findViewById<View>(R.id.delete_account_button)!!.setOnClickListener {
            showConfirmDialog()
        }

        findViewById<View>(R.id.delete_alerts_clickable)!!.setOnClickListener {
            startActivity(NotificationSettingsFragmentActivity.createIntentWithOptIn(this))
        }

        findViewById<View>(R.id.delete_artists_clickable)!!.setOnClickListener {
            // CLEAR_TOP makes an existing MainActivity in this task come forward, with the
            // activities above it, this one included, closed instead of a new copy being stacked.
            val intent = MainActivity.createIntent(this, AccountRoute(1)).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
        }

        findViewById<View>(R.id.delete_support_clickable)!!.setOnClickListener {
            val intent = AndroidUiUtils.createMailIntent("", "", "support@company.example")
            startActivity(intent)
        }
    }

    fun showConfirmDialog() {
        // The dialog layout is inflated with a null parent because AlertDialog supplies its own
        // container.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_account, null)
        // Not cancelable, so the back key or an outside touch cannot dismiss it; the user must
        // press one of the two buttons.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.show()

        dialogView.findViewById<View>(R.id.delete_account_confirm)!!.setOnClickListener {
            dialog.dismiss()
            showProgressDialog(R.string.deleting_account)
            // The API call sits inside fromCallable, so it runs only on subscription, on whatever
            // schedulers Observables.applySchedulers sets.
            Observables.applySchedulers(
                Observable.fromCallable {
                    requestAccountDeletion()
                }
            )
                .subscribe({
                    hideProgressDialog()
                    showSuccessDialog()
                }, {
                    hideProgressDialog()
                    ToastUtils.show(this, it.message)
                }).let(disposablesForOnDestroy::add)
        }

        // Keeping the account closes this whole screen, not only the dialog.
        dialogView.findViewById<View>(R.id.keep_account_confirm)!!.setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    fun showSuccessDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_success, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.show()

        // Posting on dialogView runs the block after 2000 ms on the main thread. Since the dialog
        // cannot be cancelled, logout always follows success without further input.
        dialogView.postDelayed({
            dialog.dismiss()

            logOutAndFinish()
        }, 2000)
    }

    /**
     * Sends the fixed reason "other" with a fixed note, and returns the client's result for
     * fromCallable to emit.
     */
    private fun requestAccountDeletion() =
        BitApiClient.fromContext(this).cancelAccount("other", "Cancel request from Android app")

    private fun logOutAndFinish() {
        // Logged as a "Log Out" settings click before logging out. finish() then removes this
        // screen from the stack.
        analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Log Out"))
        LoginManager.logoutAndGoToLoginActivity(this)
        finish()
    }

    companion object
}
