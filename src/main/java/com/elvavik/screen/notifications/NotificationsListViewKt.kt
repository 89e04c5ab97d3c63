/*
 * Renders the notifications feed as a pull-to-refresh lazy list in Jetpack Compose.
 * NotificationsListView passes the feed and its loading flags to RefreshableLazyColumn, whose
 * content builder buildNotificationItems emits either one full-height empty-state message or one
 * row per entry, with an ad composed inside some rows. Each entry goes through the public
 * NotificationItemView, which gets message, time and image from NotificationItemViewMessageBuilder
 * and formats the time relative to now. It then hands layout to the internal overload that takes
 * plain strings.
 */
package com.elvavik.screen.notifications

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvavik.R
import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.feed.ActivityFeedEntry
import com.elvavik.library.core.compose.AppTheme
import unnamed.NetworkImage
import unnamed.RefreshableLazyColumn
import com.elvavik.library.core.compose.dividerColor
import unnamed.DateTimeUtils.parseToMillis
import com.elvavik.library.core.compose.secondaryTextColor

/**
 * Serves both as the index offset for ad placement and as the list size at or below which a
 * trailing spacer item is added.
 */
const val ADS_GAP = 3

@Composable
fun NotificationsListView(
    feedEntries: List<ActivityFeedGroup>?,
    onNotificationClicked: (ActivityFeedGroup) -> Unit,
    isLoading: Boolean,
    onRefresh: () -> Unit,
) {
    // A null list means still loading, and the spinner replaces the content. Pull-to-refresh calls
    // onRefresh.
    RefreshableLazyColumn(
        Modifier.fillMaxSize(),
        isRefreshing = isLoading && feedEntries != null,
        onRefresh = onRefresh,
        isLoading = feedEntries == null,
        loadingContent = { CircularProgressIndicator() },
        content = { buildNotificationItems(feedEntries, isLoading, onNotificationClicked, this) },
    )
}

/**
 * Runs inside the LazyListScope of the column, so it only registers items and composes nothing
 * itself.
 */
private fun buildNotificationItems(
    feedEntries: List<ActivityFeedGroup>?,
    isLoading: Boolean,
    onNotificationClicked: (ActivityFeedGroup) -> Unit,
    lazyListScope: LazyListScope
) {
    val notificationItems = feedEntries ?: emptyList()

    // With no entries, the only item is the empty-state message, because itemsIndexed below adds
    // nothing for an empty list.
    if (notificationItems.isEmpty()) {
        lazyListScope.item {
            buildEmptyStateText(isLoading, feedEntries, this)
        }
    }
    // The last row gets no divider. The ad is composed inside the same lazy item as its
    // notification, so it scrolls and recycles with that row. With ADS_GAP 3, ads go under indices
    // 3, 13, 23 and so on.
    lazyListScope.itemsIndexed(notificationItems) { i, notification ->
        NotificationItemView(notification, { onNotificationClicked(notification) }, i < notificationItems.size - 1)

        // An ad follows every tenth item, starting after index ADS_GAP
        if (i % 10 == ADS_GAP) {
            NotificationsListAdView()
        }
    }

    // A list of one to three entries never reaches index 3 and so has no ad. In that case a
    // zero-height item is appended: size 3 gets the spacer, while size 4 shows an ad under index 3
    // and gets none.
    if (notificationItems.isNotEmpty() && notificationItems.size <= ADS_GAP) {
        lazyListScope.item {
            Spacer(Modifier.height(0.dp))
        }
    }
}

@Composable
private fun buildEmptyStateText(
    isLoading: Boolean,
    feedEntries: List<ActivityFeedGroup>?,
    itemScope: LazyItemScope
) {
    // fillParentMaxSize makes the message fill the column's viewport, not just wrap its text.
    Box(
        modifier = with(itemScope) { Modifier.fillParentMaxSize() }
            .padding(16.dp)
    ) {
        // no_notifications shows only for a loaded list once loading has ended. Any other empty
        // case, including an empty list while it reloads, shows the loading text.
        val emptyText = when {
            !isLoading && feedEntries != null -> R.string.no_notifications
            else -> R.string.loading_notifications
        }
        Text(
            text = stringResource(emptyText),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontSize = 18.sp,
        )
    }
}

@Composable
fun NotificationItemView(
    feedEntry: ActivityFeedEntry,
    feedEntryClickListener: () -> Unit,
    isBreaklineVisible: Boolean,
) {
    // If the builder returns null, this composable emits nothing. The lazy item is then empty,
    // apart from any ad composed with it.
    val viewData =
        NotificationItemViewMessageBuilder.buildViewData(
            LocalContext.current,
            feedEntry
        ) ?: return
    val createdAt = viewData.datetime
    // A minimum resolution of 0 allows output down to seconds, and FORMAT_ABBREV_RELATIVE shortens
    // the units. The span is computed against the current clock only when this recomposes, so it
    // does not update on its own.
    val relativeTimeSpan = DateUtils.getRelativeTimeSpanString(
        parseToMillis(
            createdAt,
            null
        ),
        System.currentTimeMillis(),
        0,
        DateUtils.FORMAT_ABBREV_RELATIVE
    )

    NotificationItemView(
        message = viewData.message,
        createdAt = relativeTimeSpan.toString(),
        imageUrl = viewData.imageUrl,
        feedEntryClickListener = feedEntryClickListener,
        isBreaklineVisible = isBreaklineVisible,
    )
}

@Composable
internal fun NotificationItemView(
    createdAt: String,
    message: String,
    imageUrl: String?,
    feedEntryClickListener: () -> Unit,
    isBreaklineVisible: Boolean,
) {
    // The ripple's interaction source is remembered so that press state survives recomposition.
    // The minimum height comes from a dimension resource, so rows with short messages keep the
    // same height.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .defaultMinSize(minHeight = dimensionResource(R.dimen.notifications_cell_height))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = MaterialTheme.colors.onSurface),
                onClick = feedEntryClickListener
            )
    ) {
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxSize(),
        ) {
            // The round user placeholder drawable is passed in two argument slots, and null in the
            // others.
            NetworkImage(
                Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically)
                    .clip(CircleShape),
                imageUrl,
                null,
                R.drawable.user_placeholder_round,
                null,
                R.drawable.user_placeholder_round
            )
            // weight(1f) gives the message all the width between the avatar and the time, so a
            // long message wraps, up to three lines, instead of pushing the time off screen.
            Text(
                text = message,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                maxLines = 3
            )
            Text(
                modifier = Modifier.align(Alignment.Top),
                text = createdAt,
                style = LocalTextStyle.current.copy(
                    color = MaterialTheme.colors.secondaryTextColor,
                    fontSize = 12.sp
                )
            )
        }

        if (isBreaklineVisible) {
            // Box stacks its children, so this divider is drawn over the bottom of the row's
            // padding rather than adding to the row's height.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.breakline_height))
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(MaterialTheme.colors.dividerColor)
            )
        }
    }
}

@Composable
@Preview
private fun Preview_NotificationItemView() {
    AppTheme {
        // Positional arguments here: "Preview" is createdAt and "Preview message" is message, with
        // no image URL and no divider.
        NotificationItemView("Preview", "Preview message", null, { }, false)
    }
}
