/*
 * An activity whose single screen is a ConciergeChatFragment. start() launches it from any
 * context.
 */
package com.elvavik.library.concierge.presentation

import android.content.Context
import android.content.Intent
import com.elvavik.library.core.base.BaseFragmentActivity
import unnamed.ScreenTrackingFragment

/**
 * Hosts the concierge chat screen.
 */
class ConciergeChatActivity : BaseFragmentActivity() {

    override fun getFragment(): ScreenTrackingFragment = ConciergeChatFragment()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Adds no FLAG_ACTIVITY_NEW_TASK, so the context must be able to start an activity
            // without it, such as an Activity.
            context.startActivity(Intent(context, ConciergeChatActivity::class.java))
        }
    }
}
