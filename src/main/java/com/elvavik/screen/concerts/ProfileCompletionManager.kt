/*
 * Works out how far the user's profile is complete and launches onboarding when it isn't.
 * fetchStatus builds a ProfileStatus from settings and the local database and asks the server for
 * the tracked-artist count only when needed. A status that needs no reminder is cached per
 * instance. onBannerHidden saves a preference that disables reminders, and later builds of the
 * status read it.
 */
package com.elvavik.screen.concerts

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.elvavik.activity.onboarding.OnboardingFlowOptions
import com.elvavik.activity.onboarding.OnboardingNavActivity
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.preference.AppPreferences
import unnamed.ActivityHelper
import unnamed.AppSettings
import unnamed.BitApiClient
import unnamed.MyNavigator
import io.reactivex.rxjava3.core.Single
import unnamed.wrap

class ProfileCompletionManager {
    private var completedStatus: ProfileStatus? = null

    fun fetchStatus(context: Context): Single<ProfileStatus> {
        completedStatus?.let { return Single.just(it) }
        val settings = AppPreferences.peekInstance().notificationStore
        // buildStatus runs inside fromCallable, so the database and preference reads happen on
        // subscription, not when fetchStatus is called.
        return Single.fromCallable { buildStatus(settings, context) }
            .t { status ->
                if (status.trackedArtistCount > 0 || status.remindersDisabled) {
                    Single.just(status)
                } else {
                    BitApiClient.getInstance(context).trackedArtistsCount2
                        .y { status.copy(trackedArtistCount = it.response()?.body()?.getTotalArtistsCount() ?: return@y status) }
                }
            }
            .wrap()
            .j { if (!it.shouldShowReminder()) completedStatus = it }
    }

    fun onBannerHidden() {
        // Saving this flag makes remindersDisabled true in later builds, so shouldShowReminder
        // turns false.
        AppPreferences.peekInstance().calendarStore.run { isRemindersDisabled = true }
    }

    fun openNextStepIfExists(status: ProfileStatus, context: AppCompatActivity, fragmentNav: MyNavigator): Boolean {
        // Returns false for a complete profile; otherwise it launches the returning-user
        // onboarding flow and returns true.
        if (status.isCompete()) {
            return false
        } else {
            ActivityHelper.launch(context, OnboardingNavActivity.createIntent(context, OnboardingFlowOptions.createReturningUser()))
            return true
        }
    }

    companion object {
        private fun buildStatus(settings: AppSettings, context: Context) =
            ProfileStatus(
                hasSyncedSource = !settings.isUnsynced(),
                trackedArtistCount = DatabaseHelper.get().core(context).myTrackedArtistsCount,
                remindersDisabled = AppPreferences.peekInstance().calendarStore.isRemindersDisabled,
            )
    }
}
