package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elvavik.library.core.compose.secondaryTextColor

/**
 * The heading of a section of a settings list.
 */
@Composable
fun SectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.subtitle2,
        fontWeight = FontWeight.Bold
    )
}

/**
 * A settings row that leads elsewhere: its title, a line below it, and onClick on a tap.
 */
@Composable
fun ToneRow(title: String, subtitle: String, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(text = title, style = MaterialTheme.typography.body1)
        Text(text = subtitle, style = MaterialTheme.typography.body2, color = MaterialTheme.colors.secondaryTextColor)
    }
}

/**
 * A note at the top of a settings list.
 */
@Composable
fun SettingsHeaderText(title: String, textAlign: TextAlign = TextAlign.Start) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.body2,
        color = MaterialTheme.colors.secondaryTextColor,
        textAlign = textAlign
    )
}
