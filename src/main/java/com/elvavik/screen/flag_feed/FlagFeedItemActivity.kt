/*
 * Hosts FlagFeedItemFragment and rebuilds its arguments from the extras that createIntent writes.
 */
package com.elvavik.screen.flag_feed

import android.content.Context
import android.content.Intent

import androidx.core.content.IntentCompat

import com.elvavik.R
import com.elvavik.library.core.base.BaseFragmentActivity
import com.elvavik.library.core.model.Comment

import unnamed.BaseFragment

class FlagFeedItemActivity : BaseFragmentActivity() {
    override fun getFragment(): BaseFragment {
        return FlagFeedItemFragment().apply {
            // A missing "activity_id" gives -1, and a missing comment gives null.
            arguments = FlagFeedItemFragment.createBundle(
                feedId = intent.getIntExtra("activity_id", -1),
                comment = IntentCompat.getParcelableExtra(intent, "comment", Comment::class.java)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays a custom exit animation after the default back handling.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top)
    }

    companion object {
        /**
         * Lets Java callers call createIntent on the class directly.
         */
        @JvmStatic
        fun createIntent(context: Context, feedId: Int, comment: Comment?) =
            Intent(context, FlagFeedItemActivity::class.java).apply {
                putExtra("activity_id", feedId)
                // The comment extra is written only when there is one.
                if (comment != null) { putExtra("comment", comment) }
            }
    }
}
