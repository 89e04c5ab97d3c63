/*
 * Draws the live chat screen of an event as a Compose column of white text: the channel, a
 * pluralised count of the connected participants and, when one is set, the user's nickname.
 * Participants come from the view model's LiveData, so the count recomposes as that list changes;
 * the channel and nickname are read again on each composition.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvavik.R

/**
 * The live chat screen of an event: its channel, the fans connected around the user and the name
 * the user chats under.
 */
object ChatOnboardingContent {
    @Composable
    fun OnboardingScreen(viewModel: ChatSessionViewModel) {
        // The list starts empty until the LiveData emits, so the count first reads zero.
        val participants = viewModel.participants().observeAsState(emptyList())
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                stringResource(R.string.chat_onboarding_channel, viewModel.getChannel().orEmpty()),
                style = MaterialTheme.typography.h5,
                color = Color.White
            )
            val count = participants.value.size
            // count is passed twice, once to pick the plural form and once as the format argument;
            // for example, 1 picks the singular text and fills in 1.
            Text(pluralStringResource(R.plurals.chat_onboarding_participants, count, count), color = Color.White)
            // The name line is left out entirely when getNickname returns null.
            viewModel.getNickname()?.let {
                Text(stringResource(R.string.chat_onboarding_name, it), color = Color.White)
            }
        }
    }
}
