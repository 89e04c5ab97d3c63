/*
 * Renders one message row of a lazy list. The message at the given index, together with the
 * nickname, style, peers, click handlers and data flow shared by every row, is passed to
 * MessageComponents.MessageItem.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvavik.library.bitchat.model.BitchatMessage

internal class MessageItemContent(
    private val messages: List<BitchatMessage>,
    private val nickname: String,
    private val chatStyle: ChatStyle,
    private val peers: List<Any?>,
    private val onNicknameClick: (Any?) -> Any?,
    private val onMessageClick: (Any?) -> Any?,
    private val onMessageLongClick: (Any?) -> Any?,
    private val dataFlow: DataFlow,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must lie within messages, since the list lookup throws for any index out of
        // range.
        MessageComponents.MessageItem(
            messages[index], nickname, chatStyle, peers, onNicknameClick, onMessageClick, onMessageLongClick, dataFlow
        )
    }
}
