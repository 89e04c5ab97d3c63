/*
 * Hosts FlagFeedItemDetailsFragment. It passes the feed id, item type and optional comment from
 * the intent that createIntent builds, using the same extra keys for writing and reading.
 */
package com.elvavik.screen.flag_feed

import android.content.Context
import android.content.Intent

import androidx.core.content.IntentCompat

import com.elvavik.R
import com.elvavik.library.core.base.BaseFragmentActivity
import com.elvavik.library.core.model.Comment

import dagger.hilt.android.AndroidEntryPoint

import unnamed.BaseFragment

/**
 * Marks the activity as a Hilt entry point so it can receive injected dependencies.
 */
@AndroidEntryPoint
class FlagFeedItemDetailsActivity: BaseFragmentActivity() {


    override fun getFragment(): BaseFragment {
        return FlagFeedItemDetailsFragment().apply {
            // A missing feed id or type reads as -1; a missing comment reads as null.
            arguments = FlagFeedItemDetailsFragment.createBundle(
                feedId = intent.getIntExtra("activity_id", -1),
                type = intent.getIntExtra("flag_feed_item_type", -1),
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
        fun createIntent(context: Context, feedId: Int, type: Int, comment: Comment?) =
            Intent(context, FlagFeedItemDetailsActivity::class.java).apply {
                putExtra("activity_id", feedId)
                putExtra("flag_feed_item_type", type)
                // Unlike FlagFeedItemActivity, the comment is written even when null, and it reads
                // back as null in getFragment just as if it were absent.
                putExtra("comment", comment)
            }
    }
}
