/*
 * Renders a chat transcript with Jetpack Compose. MessagesList hosts a reversed LazyColumn whose
 * items come from addMessageItems; each item is keyed by message id and drawn by MessageItem.
 * MessageItem wraps MessageTextWithClickableNicknames, which routes each message by type. Images,
 * audio and file-animation messages go to other composables. File messages load the file named in
 * the content and show either a progress animation or a file card. All other messages become
 * system notices, member join/leave notices, own bubbles or other people's bubbles, with names
 * made unique by resolveSenderName. One LazyListState is shared by three effects in MessagesList
 * that jump to index 0 and report whether the user has scrolled away from it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvavik.library.bitchat.model.BitchatFilePacket
import com.elvavik.library.bitchat.model.BitchatMessage
import com.elvavik.library.bitchat.model.BitchatMessageType
import com.elvavik.library.bitchat.model.DeliveryStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun MessagesList(
    messages: List<BitchatMessage>,
    myNickname: String,
    chatStyle: ChatStyle,
    modifier: Modifier = Modifier,
    isAtBottom: Boolean = false,
    onScrolledUpChanged: ((Boolean) -> Unit)? = null,
    onNicknameClick: ((String) -> Unit)? = null,
    onMessageClick: ((BitchatMessage) -> Unit)? = null,
    onCancelTransfer: ((BitchatMessage) -> Unit)? = null,
    dataFlow: DataFlow? = null
) {
    // The LazyColumn and all three effects below share this state. Because the layout is reversed,
    // index 0 is placed at the bottom edge of the list.
    val listState = rememberLazyListState()
    // Becomes true after the first automatic scroll. Until then, any change in size scrolls to
    // index 0 whatever the position, so the first load lands there even before any items have been
    // laid out.
    var scrollToLatestShown by remember { mutableStateOf(false) }

    // New message handling
    LaunchedEffect(messages.size) {
        // An empty list skips the scroll, so scrollToLatestShown stays false until messages
        // arrive.
        if (messages.isEmpty()) return@LaunchedEffect
        // This is -1 when nothing is laid out yet, and -1 counts as near the bottom.
        val firstVisibleIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
        // Example: if the first visible index is 2, the user is within three items of index 0 and
        // is pulled down when a message arrives. At index 3, the position is kept once the first
        // scroll has happened.
        val nearBottom = firstVisibleIndex <= 2
        if (!scrollToLatestShown || nearBottom) {
            listState.scrollToItem(index = 0)
            scrollToLatestShown = true
        }
    }

    // Report whether the list has been scrolled away from its first items
    val isNearListTop by remember { derivedStateOf { isNearTop(listState) } }
    // The derived boolean only changes when nearness flips, so the callback runs on those flips
    // and not on every scroll frame. It also runs once on first composition, when the empty layout
    // gives -1 and the callback receives false.
    LaunchedEffect(isNearListTop) {
        onScrolledUpChanged?.invoke(!isNearListTop)
    }

    // Scroll back to the first item when requested
    LaunchedEffect(isAtBottom) {
        // This effect runs on first composition and whenever isAtBottom changes in either
        // direction. Toggling the flag triggers the jump; passing the same value again does
        // nothing.
        if (messages.isNotEmpty()) {
            listState.scrollToItem(index = 0)
        }
    }

    // With reverseLayout, "near top" in isNearTop means near index 0, which appears at the bottom
    // of the screen.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // The same callbacks and dataFlow are passed down unchanged to every item.
        addMessageItems(messages, myNickname, chatStyle, onNicknameClick, onMessageClick, onCancelTransfer, dataFlow)
    }
}

/**
 * Uses the same threshold as the new-message effect: a first visible index of -1, 0, 1 or 2 counts
 * as near.
 */
private fun isNearTop(state: LazyListState): Boolean {
    val firstVisibleIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
    return firstVisibleIndex <= 2
}

/**
 * If the callback is null, the long press or click that calls this has no effect.
 */
private fun invokeMessageClick(callback: ((BitchatMessage) -> Unit)?, message: BitchatMessage) {
    callback?.invoke(message)
}

private fun LazyListScope.addMessageItems(
    messages: List<BitchatMessage>,
    myNickname: String,
    chatStyle: ChatStyle,
    onNicknameClick: ((String) -> Unit)?,
    onMessageClick: ((BitchatMessage) -> Unit)?,
    onCancelTransfer: ((BitchatMessage) -> Unit)?,
    dataFlow: DataFlow?
) {
    // toList takes a copy, so the key and item lambdas read from one snapshot by index.
    // MessageItem still receives the caller's original list.
    val list = messages.toList()
    // LazyColumn needs unique keys. Two messages with the same id make the item key collide, which
    // Compose rejects.
    items(
        count = list.size,
        key = { index ->
            val item = list[index]
            messageKey(item)
        },
        itemContent = { index ->
            val message = list[index]
            MessageItem(message, myNickname, chatStyle, messages, onNicknameClick, onMessageClick, onCancelTransfer, dataFlow)
        }
    )
}

private fun messageKey(message: BitchatMessage) = message.id

@Composable
 fun BITAutoResizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxSize: TextUnit = 14.sp,
    minSize: TextUnit = 8.sp,
) {
    // Step-based autosize shrinks the font from maxSize down to minSize so the text fits on one
    // line. The ellipsis only applies once minSize is reached.
    Text(
        text = text, 
        modifier = modifier, 
        color = color, 
        autoSize = TextAutoSize.StepBased(minFontSize = minSize, maxFontSize = maxSize),
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1
    )
}

@Composable
 fun BITChatItem(
    sender: String,
    message: String,
    time: String
) {
    // The square top-start corner points the bubble toward its left-aligned header.
    val roundedShape = RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
    
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalAlignment = Alignment.Start
    ) {
        // The sender name takes the weight, so the time keeps its full 12sp size and the name
        // shrinks or is cut off first.
        Row(modifier = Modifier.fillMaxWidth(0.7f)) {
            BITAutoResizeText(text = sender, modifier = Modifier.weight(1f), color = Color.Gray, maxSize = 14.sp, minSize = 8.sp)
            
            Text(text = time, color = Color.Gray, fontSize = 12.sp)
        }
        
        Spacer(Modifier.height(2.dp))
        
        // The background comes first in the chain, so it spans the padding. fillMaxWidth(0.7f)
        // comes after the padding, so with 360dp available the content is (360 − 20) × 0.7 = 238dp
        // wide and the bubble is 258dp.
        Box(
            modifier = Modifier.background(Color(0xFF333333), roundedShape).padding(horizontal = 10.dp, vertical = 8.dp).fillMaxWidth(0.7f)
        ) {
            Text(text = message, color = Color.White, fontSize = 18.sp)
        }
    }
}

@Composable
 fun BITChatItemMine(
    sender: String,
    message: String,
    time: String
) {
    // Mirrors BITChatItem: the column is aligned to the end and the square corner sits at the top
    // end.
    val roundedShape = RoundedCornerShape(topStart = 12.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp)

    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalAlignment = Alignment.End
    ) {
        Row(modifier = Modifier.fillMaxWidth(0.7f)) {
            BITAutoResizeText(text = sender, modifier = Modifier.weight(1f), color = Color.Gray, maxSize = 14.sp, minSize = 8.sp)
            
            Text(text = time, color = Color.Gray, fontSize = 12.sp)
        }
        
        Spacer(Modifier.height(2.dp))
        
        Box(
            modifier = Modifier.background(Color(0xFF5FC7C0), roundedShape).padding(horizontal = 10.dp, vertical = 8.dp).fillMaxWidth(0.7f)
        ) {
            Text(text = message, color = Color.Black, fontSize = 18.sp)
        }
    }
}

@Composable
 fun BITChatMemberJoin(
    noviPrisutnio: String, 
    kada: String
) {
    // The whole column is 70% wide and has no background, so join and leave notices appear as
    // plain grey text with the time below.
    Column(
        modifier = Modifier.fillMaxWidth(0.70f).padding(top = 10.dp), horizontalAlignment = Alignment.Start
    ) {
        BITAutoResizeText(text = noviPrisutnio, modifier = Modifier.fillMaxWidth(), color = Color.Gray, maxSize = 14.sp, minSize = 8.sp)
        
        Spacer(Modifier.height(2.dp))
        
        Text(text = kada, color = Color.Gray, fontSize = 12.sp)
    }
}

@Composable
 fun BITChatSystemItem(
    title: String,
    message: String
) {
    // The caller passes the message content as title, which goes in the bubble, and the formatted
    // time as message, which shows in the header's right slot next to the blockchat string.
    val roundedShape = RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
    
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(0.7f)) {
            Text(text = stringResource(id = R.string.blockchat), modifier = Modifier.weight(1f), color = Color.Gray, fontSize = 14.sp)
            
            Text(text = message, color = Color.Gray, fontSize = 12.sp)
        }
        
        Spacer(Modifier.height(2.dp))
        
        Box(
            modifier = Modifier.background(Color(0xFFEB0049), roundedShape).padding(horizontal = 10.dp, vertical = 8.dp).fillMaxWidth(0.7f)
        ) {
            Text(text = title, color = Color.White, fontSize = 18.sp)
        }
    }
}

@Composable
 fun DeliveryStatusIcon(status: DeliveryStatus) {
    val colorScheme = MaterialTheme.colorScheme
    val textColor = colorScheme.onSurface
    
    // PartiallyDelivered reuses the delivered label but with the dimmer 0.6 alpha of Sending and
    // Sent. Read is the only state drawn in bold with a fixed colour.
    when (status) {
        is DeliveryStatus.Sending -> {
            Text(text = stringResource(id = R.string.delivery_status_sending), color = textColor.copy(alpha = 0.6f), fontSize = 10.sp)
        }

        is DeliveryStatus.Sent -> {
            Text(text = stringResource(id = R.string.delivery_status_sent), color = textColor.copy(alpha = 0.6f), fontSize = 10.sp)
        }

        is DeliveryStatus.Delivered -> {
            Text(text = stringResource(id = R.string.delivery_status_delivered), color = textColor.copy(alpha = 0.8f), fontSize = 10.sp)
        }

        is DeliveryStatus.Read -> {
            Text(text = stringResource(id = R.string.delivery_status_read), color = Color(0xFF007AFF), fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }

        is DeliveryStatus.Failed -> {
            Text(text = stringResource(id = R.string.delivery_status_failed), color = Color.Red.copy(alpha = 0.8f), fontSize = 10.sp)
        }

        is DeliveryStatus.PartiallyDelivered -> {
            Text(text = stringResource(id = R.string.delivery_status_delivered), color = textColor.copy(alpha = 0.6f), fontSize = 10.sp)
        }
    }
}

@Composable
fun MessageItem(
    message: BitchatMessage, 
    myNickname: String, chatStyle: ChatStyle, messages: List<BitchatMessage> = emptyList(), onNicknameClick: ((String) -> Unit)? = null, onMessageClick: ((BitchatMessage) -> Unit)? = null, onCancelTransfer: ((BitchatMessage) -> Unit)? = null, dataFlow: DataFlow? = null
) {
    val colorScheme = MaterialTheme.colorScheme
    // Remembered across recompositions and passed to the file, image, audio and animation paths.
    // The text branches further down build their own "hh:mm a" formatters instead.
    val timeFormatter = remember { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }

    Column(
        modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The 16dp end padding applies under the same condition as the status overlay
                // below, which reserves room for that overlay at the top end.
                MessageTextWithClickableNicknames(
                    message = message, 
                    messages = messages, myNickname = myNickname, chatStyle = chatStyle, 
                    colorScheme = colorScheme, timeFormatter = timeFormatter, onNicknameClick = onNicknameClick, 
                    onMessageClick = onMessageClick, 
                    onCancelTransfer = onCancelTransfer, 
                    dataFlow = dataFlow,
                    modifier = Modifier.weight(1f).padding(end = if (message.isPrivate && message.sender == myNickname) 16.dp else 0.dp)
                )
            }

            // The status shows only for private messages whose sender equals myNickname. It is
            // drawn over the text at the Box's top end.
            if (message.isPrivate && message.sender == myNickname) {
                // A null deliveryStatus draws no status at all.
                message.deliveryStatus?.let { status ->
                    Box(
                        modifier = Modifier.align(Alignment.TopEnd).padding(top = 2.dp)
                    ) {
                        DeliveryStatusIcon(status)
                    }
                }
            }
        }
    }
}

@Composable
 fun MessageTextWithClickableNicknames(message: BitchatMessage, messages: List<BitchatMessage>, myNickname: String, chatStyle: ChatStyle, colorScheme: ColorScheme, timeFormatter: SimpleDateFormat, onNicknameClick: ((String) -> Unit)?, onMessageClick: ((BitchatMessage) -> Unit)?, onCancelTransfer: ((BitchatMessage) -> Unit)?, dataFlow: DataFlow?, modifier: Modifier = Modifier) {
    // Route special rendering by type
    when (message.type) {
        // Each special branch returns right away, so nothing else renders for that message. Image
        // receives the full message list; Audio does not.
        BitchatMessageType.Image -> {
            ImageMessageItem(message, messages, myNickname, chatStyle, colorScheme, timeFormatter, onNicknameClick, onMessageClick, onCancelTransfer, dataFlow, modifier)
            return
        }
                    BitchatMessageType.Audio -> {
                AudioMessageItem(message, myNickname, chatStyle, colorScheme, timeFormatter, onNicknameClick, onMessageClick, onCancelTransfer, modifier)
                return
            }
        BitchatMessageType.File -> {
            // The content holds the file path
            val path = message.content.trim()
            val ds = message.deliveryStatus
            // Progress is shown only while PartiallyDelivered has a positive total and reached is
            // still below it. For example, 3 of 4 gives 0.75, while 4 of 4 or a total of 0 gives
            // null, which shows the static file card.
            val progressFrac: Float? = when (ds) {
                is DeliveryStatus.PartiallyDelivered -> {
                    if (ds.total > 0 && ds.reached < ds.total) ds.reached.toFloat() / ds.total.toFloat() else null
                }
                else -> null
            }

            Column(modifier = modifier.fillMaxWidth()) {
                val messageText = formatMessageAsAnnotatedString(message, myNickname, chatStyle, colorScheme, timeFormatter)

                val hapticFeedback = LocalHapticFeedback.current
                // Holds the latest layout from onTextLayout. Taps before the first layout are
                // ignored because the let skips a null value.
                var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

                Text(
                    text = messageText,
                    modifier = Modifier.pointerInput(message.id) {
                        // A long press passes the message to onMessageClick. A tap maps the touch
                        // point to a character offset and checks it for a nickname annotation.
                        detectTapGestures(
                            onLongPress = { invokeMessageClick(onMessageClick, message) },
                            onTap = { offset ->
                                textLayoutResult?.let { layout ->
                                    val position = layout.getOffsetForPosition(offset)
                                    // Start and end are the same offset, so only annotations
                                    // covering that one character match.
                                    val annotations = messageText.getStringAnnotations("nickname_click", position, position)
                                    // A matching annotation with no nickname callback does
                                    // nothing, including no haptic feedback.
                                    if (annotations.isNotEmpty() && onNicknameClick != null) {
                                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                        onNicknameClick.invoke(annotations.first().item)
                                    }
                                }
                            }
                        )
                    },
                    color = colorScheme.primary,
                    fontFamily = FontFamily.Monospace,
                    onTextLayout = { textLayoutResult = it }
                )

                // readBytes loads the whole file into the packet, and the MIME type is taken from
                // the file name. A missing file or any exception gives null, which shows the
                // file-unavailable text.
                val filePacket = try {
                    val file = File(path)
                    if (file.exists()) {
                        BitchatFilePacket(
                            file.name, file.length(), FileSizeFormatter.getMimeType(file.name), file.readBytes()
                        )
                    } else null
                } catch (_: Exception) { null }

                Row(modifier = Modifier.fillMaxWidth()) {
                    Box(modifier = Modifier) {
                        if (filePacket != null) {
                            if (progressFrac != null) {
                                // The fraction is always between 0 and 1 (exclusive of 1) here,
                                // because progressFrac is only set while reached is below total.
                                fileSendingAnimation(Modifier.fillMaxWidth(), filePacket.fileName, progressFrac)
                            } else {
                                // The file card is given a no-op callback from this code.
                                FileMessageItem(filePacket, {})
                            }

                            // Cancel button for own transfers that are still in progress
                            if (message.sender == myNickname && message.deliveryStatus is DeliveryStatus.PartiallyDelivered) {
                                // This box is aligned to the top end of its parent, so it overlays
                                // the file view. Clicking it passes the message to
                                // onCancelTransfer.
                                Box(
                                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(22.dp)
                                        .background(Color.Gray.copy(alpha = 0.6f), CircleShape)
                                        .clickable { invokeMessageClick(onCancelTransfer, message) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Close,
                                        contentDescription = stringResource(id = R.string.cancel_transfer),
                                        modifier = Modifier.size(14.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        } else {
                            // Shown whenever the packet could not be built, whatever the delivery
                            // status.
                            Text(text = stringResource(id = R.string.file_unavailable), color = Color.Gray, fontFamily = FontFamily.Monospace)
                        }
                    }
                }
            }
            return
        }
        else -> {
            // Check if this is a file animation message
            if (isFileAnimationMessage(message.id)) {
                // This check runs before any sender test, so a file-animation message never
                // becomes a bubble or notice.
                FileAnimationMessage(message, messages, myNickname, chatStyle, colorScheme, timeFormatter, onNicknameClick, onMessageClick, dataFlow, modifier)
                return
            }

            // Compares peer IDs, unlike the nickname comparison MessageItem uses for the delivery
            // status.
            val isMine = message.senderPeerID == chatStyle.myPeerID
            // A system message needs both the marker sender and a null or empty peer ID. The same
            // marker with a peer ID falls through to the later branches.
            val isSystem = message.sender == "syStEm_Bit_ChAT" && message.senderPeerID.isNullOrEmpty()
            val isMemberJoin = message.sender == "bIt_mEMbeR_jOin"
            val isMemberLeft = message.sender == "bIt_mEMbeR_leFt"

            // The order decides the outcome. Hidden messages win first, then own join/leave events
            // are suppressed, then system notices, other members' events, own bubbles and
            // everything else. For example, our own join event renders nothing, while another
            // peer's join shows a notice.
            when {
                message.isHidden -> {
                    // An empty Box keeps a zero-size entry in the list, so the keys and indices
                    // stay aligned with the messages.
                    Box(Modifier)
                }
                isMine && (isMemberLeft || isMemberJoin) -> {
                    Box(Modifier)
                }
                isSystem -> {
                    // A new "hh:mm a" formatter is built for each message. It shows 12-hour time,
                    // unlike the remembered "HH:mm:ss" formatter.
                    val timeString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.timestamp)
                    BITChatSystemItem(message.content, timeString)
                }
                isMemberJoin -> {
                    // For member events the content holds the nickname
                    val name = resolveSenderName(myNickname, message.content, message.senderPeerID, chatStyle)
                    // The resolved name is filled into the string resource as its format argument.
                    val text = stringResource(id = R.string.member_joined, name)
                    val timeString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.timestamp)
                    BITChatMemberJoin(text, timeString)
                }
                isMemberLeft -> {
                    // Same name resolution as the join branch, but it fills the left-notice
                    // resource.
                    val name = resolveSenderName(myNickname, message.content, message.senderPeerID, chatStyle)
                    val text = stringResource(id = R.string.member_left, name)
                    val timeString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.timestamp)
                    BITChatMemberJoin(text, timeString)
                }
                isMine -> {
                    // Resolve display name with simple collision suffix when needed
                    val sender = resolveSenderName(myNickname, message.sender, message.senderPeerID, chatStyle)
                    val timeString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.timestamp)
                    BITChatItemMine(sender = sender, message = message.content, time = timeString)
                }
                else -> {
                    // Other people's messages use the same name resolution as our own, but are
                    // drawn with the left-aligned bubble.
                    val sender = resolveSenderName(myNickname, message.sender, message.senderPeerID, chatStyle)
                    val timeString = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(message.timestamp)
                    BITChatItem(sender = sender, message = message.content, time = timeString)
                }
            }
        }
    }
}

/**
 * Counts the entries in chatStyle.peerNicknames that equal senderName. A suffix of "#" plus the
 * first four characters of the peer ID is added when more than one peer uses the name, or when at
 * least one does and the name equals baseName. Example: two peers named "nick" with IDs "a1b2c3"
 * and "ffee00" become "nick#a1b2" and "nick#ffee". A null peer ID makes the template print
 * "nick#null". An unshared name comes back unchanged.
 */
fun resolveSenderName(baseName: String, senderName: String, senderPeerID: String?, chatStyle: ChatStyle): String {
    val activeStyle = chatStyle
    val sameNameCount = activeStyle.peerNicknames.values.count { it == senderName }
    return if (sameNameCount > 1 || (sameNameCount > 0 && senderName == baseName)) {
        "$senderName#${senderPeerID?.take(4)}"
    } else senderName
}
