/*
 * Shows a themed screen with a back-navigation top bar, whose action forwards to the back-pressed
 * dispatcher. The scaffold's content lambda is empty, so nothing is drawn below the bar.
 */
package com.elvavik.activity.settings

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elvavik.R
import com.elvavik.library.core.base.BaseComposeActivity

import com.elvavik.library.core.compose.AppTheme
import unnamed.BackNavigationTopBar

class BitchatSyncActivity : BaseComposeActivity() {

    override fun getScreenName(): String = "Bit chat"

    @Composable
    override fun ComposeScreenView() {
        AppTheme {
            Scaffold(
                topBar = {
                    BackNavigationTopBar(
                        stringResource(R.string.bitchat_r_chat_title),
                        { onBackPressedDispatcher.onBackPressed() },
                    )
                }
            ) {

            }
        }
    }
}
