/*
 * Shows the email notification settings as a Compose list inside a scaffold with a back-navigating
 * top bar. The fragment collects the view model's item StateFlow, so each new list recomposes the
 * column. Title items become centred headers, checkbox items become toggle rows, and tone items
 * draw nothing. Tapping a checkbox hands the item to the view model and records an analytics event
 * for the state it switches to.
 */
package com.elvavik.activity.settings.notifications

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.elvavik.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsEvents
import com.elvavik.library.core.compose.AppTheme
import unnamed.BackNavigationTopBar
import unnamed.SettingsHeaderText

@AndroidEntryPoint
class EmailNotificationSettingsFragment : Hilt_EmailNotificationSettingsFragment() {
  /**
   * Scoped to this fragment by viewModels(), so the item list survives configuration changes.
   */
  private val viewModel: NotificationSettingsViewModel by viewModels()

  override fun getScreenName(): String {
    return "Email Notifications Settings Screen"
  }

  override fun onComposeView(composeView: ComposeView) {
    composeView.setContent {
      AppTheme {
        MainContent()
      }
    }
  }

  @Composable
  fun MainContent() {
    val title = stringResource(R.string.email_notifications)
    Scaffold(
        topBar = {
          BackNavigationTopBar(title, { activity?.onBackPressedDispatcher?.onBackPressed() })
        },
        backgroundColor = colorResource(R.color.activity_background_color),
    ) { values: PaddingValues ->
      val items by viewModel.getItems().collectAsState()
      LazyColumn(
          content = {
            items(items) { item ->
              when (item) {
                is NotificationSettingsItem.TitleItem -> {
                  SettingsHeaderText(
                      title = item.title,
                      textAlign = TextAlign.Center,
                  )
                }

                is NotificationSettingsItem.ToneItem -> {}
                is NotificationSettingsItem.CheckboxItem -> {
                  // The captured item still holds its state from before the tap, so the analytics
                  // event sends !item.checked, the new value: tapping an unchecked row reports
                  // true.
                  NotificationSettingsCheckboxItemView(
                      item = item,
                      onCheckedChanged = {
                        viewModel.toggleItem(item)
                        analyticsHelper.trackEvent(AnalyticsEvents.NotificationToggleEvents.notificationToggle(item.analyticTag, !item.checked))
                      }
                  )
                }
              }
            }
          },
      )
    }
  }

  companion object {
    fun newInstance(): EmailNotificationSettingsFragment {
      return EmailNotificationSettingsFragment()
    }
  }
}
