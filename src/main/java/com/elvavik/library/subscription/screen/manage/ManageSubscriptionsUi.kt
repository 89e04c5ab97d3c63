package com.elvavik.library.subscription.screen.manage

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvavik.library.subscription.R

/**
 * The fixed parts of the subscription management list: its two headers and the restore button's
 * label.
 */
object ManageSubscriptionsUi {
    object Lambdas {
        val purchasesHeader: @Composable LazyItemScope.() -> Unit = {
            Text(stringResource(R.string.your_subscriptions), Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
        }

        val transactionsHeader: @Composable LazyItemScope.() -> Unit = {
            Text(stringResource(R.string.transactions), Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
        }

        val restoreButtonContent: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.restore_purchases))
        }
    }
}

/**
 * A tapped transaction: its number goes to the clipboard, with a toast when asked.
 */
object TransactionNumberHandler {
    fun handle(activity: Activity, transactionNumber: String, showToast: Boolean) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.transactions), transactionNumber))
        if (showToast) Toast.makeText(activity, R.string.transaction_number_copied, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Shows the text, or hides the view when there is none.
 */
fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    visibility = if (text == null) View.GONE else View.VISIBLE
}
