/*
 * Holds the email notification settings list as a StateFlow and applies toggles optimistically.
 * The list is a header item followed by the provider's email-medium items, read from stored
 * preferences. toggleItem swaps in a flipped copy at once, then sends the change to the
 * repository. Once the request settles, it replaces the list with a fresh rebuild, so the screen
 * matches what the preferences hold.
 */
package com.elvavik.activity.settings.notifications

import android.content.Context
import com.elvavik.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.DisposableViewModel
import unnamed.Log2
import unnamed.NotificationMedium
import unnamed.NotificationPreferences
import unnamed.NotificationSettingsRepository
import unnamed.applySchedulers
import unnamed.subscribeWithHandlers

@HiltViewModel
class NotificationSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferences: NotificationPreferences,
    private val notificationsApi: NotificationSettingsRepository,
) : DisposableViewModel() {

  companion object {
    private val tag = NotificationSettingsViewModel::class.java.simpleName
  }

  /**
   * Built during construction, so the first collector sees the stored state immediately.
   */
  private val items = MutableStateFlow(buildItems())

  fun getItems(): StateFlow<List<NotificationSettingsItem>> {
    return items
  }

  private fun buildItems(): List<NotificationSettingsItem> {
    val list = ArrayList<NotificationSettingsItem>()

    list.add(NotificationSettingsItem.TitleItem(context.getString(R.string.please_allow_48_hours_for_changes_to_take_effect)))
    list.addAll(NotificationSettingsProvider.INSTANCE.buildItems(context, preferences, NotificationMedium.EMAIL))

    return list
  }

  fun toggleItem(checkItem: NotificationSettingsItem.CheckboxItem) {
    val itemsFlow = items
    val value = items.value
    // Found by equality, so the passed item must match the one currently in the list, not an older
    // copy.
    val indexOf = items.value.indexOf(checkItem)
    val mutableList = value.toMutableList()
    mutableList[indexOf]
    // Only checked is flipped; the title, subtitle, category and analytics tag are carried over
    // unchanged.
    mutableList[indexOf] = checkItem.copy(checkItem.title, checkItem.subtitle, !checkItem.checked, checkItem.category, checkItem.analyticTag)
    itemsFlow.value = mutableList

    // Both on failure and on completion the list is rebuilt from the stored preferences
    disposeOnCleared(
        subscribeWithHandlers(
            applySchedulers(
                notificationsApi.updateSetting(checkItem.category, NotificationMedium.EMAIL, !checkItem.checked),
            ),
            {
              Log2.logDebug(tag, it)
              items.value = buildItems()
            },
            { items.value = buildItems() },
        ),
    )
  }
}
