package com.elvavik.activity.settings.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvavik.library.core.compose.secondaryTextColor

/**
 * A notification setting: its title, its description when it has one, and a checkbox. A tap on
 * the row or on the checkbox calls onCheckedChanged; the row shows the item's state as given.
 */
@Composable
fun NotificationSettingsCheckboxItemView(item: NotificationSettingsItem.CheckboxItem, onCheckedChanged: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onCheckedChanged).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.title, style = MaterialTheme.typography.body1)
            if (item.subtitle.isNotEmpty()) {
                Text(text = item.subtitle, style = MaterialTheme.typography.body2, color = MaterialTheme.colors.secondaryTextColor)
            }
        }
        Checkbox(checked = item.isChecked, onCheckedChange = { onCheckedChanged() })
    }
}
