package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * A screen's top bar: its title, and a back arrow that runs onBack.
 */
@Composable
fun BackNavigationTopBar(title: String, onBack: () -> Unit) {
    BackNavigationTopBar(title, onBack) {}
}

/**
 * The same top bar with the screen's own actions at its end.
 */
@Composable
fun BackNavigationTopBar(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = actions
    )
}
