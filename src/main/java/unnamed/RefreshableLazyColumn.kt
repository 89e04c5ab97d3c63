/*
 * Wraps a lazy column in a pull-to-refresh box and switches between the list and a loading slot.
 * The pull state lives in the composable, while the caller owns the refreshing flag and the
 * refresh action.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A lazy column with pull-to-refresh. While isLoading, loadingContent is shown centred in place
 * of the list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RefreshableLazyColumn(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoading: Boolean = false,
    loadingContent: @Composable BoxScope.() -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // The state is remembered across recompositions; isRefreshing keeps the indicator showing, and
    // a pull released past the threshold calls onRefresh, which should set isRefreshing for the
    // spinner to stay.
    val state = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)
    // The pull modifier sits on the outer box, so the loading slot and the list share the same
    // pull state.
    Box(modifier.pullRefresh(state)) {
        if (isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { loadingContent() }
        } else {
            LazyColumn(Modifier.fillMaxSize(), content = content)
        }
        // Drawn last so it lies above whichever content is shown, pinned to the top centre.
        PullRefreshIndicator(isRefreshing, state, Modifier.align(Alignment.TopCenter))
    }
}
