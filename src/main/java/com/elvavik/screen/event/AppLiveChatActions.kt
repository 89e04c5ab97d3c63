/*
 * Implements LiveChatActions by forwarding chat requests to the hosting activity. That activity
 * must be a ChatOnboardingActivity; with any other activity both actions do nothing.
 */
package com.elvavik.screen.event

import android.content.Context
import com.elvavik.library.bitchat.clean.presentation.chat.ChatOnboardingActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import unnamed.LiveChatActions
import unnamed.ChatFeatureFlags

class AppLiveChatActions : LiveChatActions {
    /**
     * Chat counts as disabled when the flag says so or when the feature is not available for this
     * context.
     */
    override fun disableFromFirebase(context: Context): Boolean = ChatFeatureFlags.isDisabled() || !ChatFeatureFlags.isAvailable(context)

    override fun onJoinLiveChat(context: BaseActivity, stub: EventStub?) {
        if (stub != null) (context as? ChatOnboardingActivity)?.onLiveChatAction(stub)
    }

    override fun triggerAtShow(context: BaseActivity, stub: EventStub) {
        (context as? ChatOnboardingActivity)?.onLiveChatAction(stub)
    }
}
