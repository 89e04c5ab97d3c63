/*
 * Holds the email notification list as a StateFlow built from a notice text followed by check
 * items derived from the stored preferences. A toggle flips the item locally at once, posts the
 * new value for that key, and then replaces the whole list with a fresh build from the preferences
 * whether the request completes or fails. The request subscription is registered with
 * disposeOnCleared.
 */
package com.elvavik.activity.settings.notifications

import android.content.Context
import com.elvavik.R
import com.elvavik.library.core.util.viewmodel.DisposableViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import j9.NotificationType
import j9.NotificationsApi
import k9.NotificationPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import la.applySchedulers
import y9.Logger

class EmailNotificationSettingsViewModel(
    private val context: Context,
    private val preferences: NotificationPreferences,
    private val notificationsApi: NotificationsApi
) : DisposableViewModel() {

    /**
     * Built during construction, so context and preferences, which are constructor properties, are
     * already set when buildItems reads them.
     */
    private val _state = MutableStateFlow(buildItems())

    val state: StateFlow<List<NotificationItem>>
        get() = _state

    private fun buildItems(): List<NotificationItem> {
        val items = arrayListOf<NotificationItem>()
        // The notice always comes first, so check items start at index 1.
        items.add(NotificationItem.Text(context.getString(R.string.please_allow_48_hours_for_changes_to_take_effect)))
        items.addAll(NotificationItems.create(context, preferences, NotificationType.EMAIL))
        return items
    }

    fun toggleCheckItem(checkItem: NotificationItem.Check) {
        val value = _state.value
        // indexOf matches by equals; an item not in the current list gives -1, and the indexed
        // access below then throws.
        val checkItemIndex = value.indexOf(checkItem)
        val list = value.toMutableList()
        val cached = list[checkItemIndex]
        // The replacement flips checked, e.g. true becomes false, and the new list is assigned so
        // collectors see the change before the request finishes; the request below sends the same
        // negated value.
        list[checkItemIndex] = checkItem.copy(checked = !checkItem.checked)
        _state.value = list

        // Whatever the outcome, the items are rebuilt from the stored preferences.
        disposeOnCleared(
            notificationsApi
                .postUserNotificationSetting(checkItem.key, NotificationType.EMAIL, !checkItem.checked)
                .applySchedulers()
                .subscribeBy(
                    onError = {
                        Logger.d(TAG, it)
                        _state.value = buildItems()
                    },
                    onComplete = {
                        _state.value = buildItems()
                    }
                )
        )
    }

    companion object {
        /**
         * The tag uses the fragment's class name, so log lines from this view model appear under
         * that name.
         */
        private val TAG: String = EmailNotificationSettingsFragment::class.java.simpleName
    }
}
