/*
 * Holds the editable name, chat name and email as state flows seeded from stored preferences, and
 * tracks one analytics event per field on its first edit. On save it validates locally, builds a
 * profile builder holding only the changed fields, and sends it through the API on the IO
 * dispatcher by awaiting an Rx result. On success it records a pending email, syncs the response
 * and emits a go-back navigation event. On failure it maps server error types onto field errors or
 * a generic toast. isLoading is set true before the request and is set back to false only in the
 * failure branch.
 */
package com.elvavik.screen.settings.profile

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvavik.R
import com.elvavik.library.core.CoroutineDispatchers
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.v3.me.UpdateUserProfileError
import com.elvavik.library.core.model.v3.me.UpdateUserProfileErrorType
import com.elvavik.library.core.model.v3.me.UserProfile
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvents
import unnamed.AnalyticsHelper
import unnamed.AppUtils
import unnamed.BitApiClient
import unnamed.ConsumerHolder

class EditProfileViewModel(
    private val context: Context,
    private val preferences: AppPreferences,
    private val bitApi: BitApiClient,
    private val dispatchers: CoroutineDispatchers,
    private val gson: Gson,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel() {
    private val mutableName = MutableStateFlow(ProfileFieldWithError(preferences.firstName))
    val name: StateFlow<ProfileFieldWithError> = mutableName.asStateFlow()

    private val mutableChatName = MutableStateFlow(ProfileFieldWithError(preferences.chatUserName))
    val chatName: StateFlow<ProfileFieldWithError> = mutableChatName.asStateFlow()

    /**
     * The field shows the address pending verification if there is one, otherwise the stored
     * email. isVerified is true whenever a stored email exists, even when the text shown is the
     * pending address.
     */
    private val mutableEmail = MutableStateFlow(
        ProfileFieldWithError(
            preferences.newEmailPendingVerification ?: preferences.email,
            preferences.email != null
        )
    )
    val email: StateFlow<ProfileFieldWithError> = mutableEmail.asStateFlow()

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit always succeeds. With no collector the
     * value is lost, and a slow collector gets only the newest pending toast.
     */
    private val mutableToastMessages = MutableSharedFlow<ToastMessage>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val toastMessages: SharedFlow<ToastMessage> = mutableToastMessages.asSharedFlow()

    private val mutableNavigationEvents = MutableSharedFlow<EditProfileNav>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val navigationEvents: SharedFlow<EditProfileNav> = mutableNavigationEvents.asSharedFlow()

    private val mutableIsLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableIsLoading.asStateFlow()

    /**
     * These flags make each editField event fire once per view model instance, on the first change
     * of that field.
     */
    private var nameAnalyticFired = false
    private var emailAnalyticFired = false
    private var chatNameAnalyticFired = false

    fun onNameChange(name: String?) {
        if (!nameAnalyticFired) {
            analyticsHelper.track(AnalyticsEvents.ProfileEvents.editField("first_name"))
            nameAnalyticFired = true
        }
        mutableName.value = ProfileFieldWithError(name)
    }

    fun onChatNameChange(chatName: String?) {
        if (!chatNameAnalyticFired) {
            analyticsHelper.track(AnalyticsEvents.ProfileEvents.editField("display_name"))
            chatNameAnalyticFired = true
        }
        mutableChatName.value = ProfileFieldWithError(chatName)
    }

    fun onEmailChange(email: String?) {
        if (!emailAnalyticFired) {
            analyticsHelper.track(AnalyticsEvents.ProfileEvents.editField("email"))
            emailAnalyticFired = true
        }
        mutableEmail.value =
            ProfileFieldWithError(
                email,
                preferences.email != null && preferences.email == email,
                getMessageIfEmpty(email)
            )
    }

    fun onSaveProfileClicked() {
        analyticsHelper.track(AnalyticsEvents.ProfileEvents.updateProfile())
        analyticsHelper.trackEvent("Button Click", "Done")
        // Validation errors stop the save. If no field differs from its stored value, hasChanged
        // returns null and no request is made.
        if (!checkForStaticError()) {
            val userProfile = hasChanged()
            if (userProfile != null) {
                update(userProfile)
            }
        }
    }

    /*
     * In charge of finding any deformed / empty field and making an error field associated to it
     */
    @Suppress("ComplexMethod")
    private fun checkForStaticError(): Boolean {
        // This method sets errors but never clears them. An error disappears only when the field's
        // change handler replaces the whole value.
        if (name.value.text.isNullOrBlank()) {
            mutableName.value = name.value.copy(errorMessage = emptyMessage())
        }

        // A blank chat name is accepted when the stored chat name was also blank.
        if (chatName.value.text.isNullOrBlank() && !(preferences.chatUserName.isNullOrBlank())) {
            mutableChatName.value = chatName.value.copy(errorMessage = emptyMessage())
        }

        if (email.value.text.isNullOrBlank()) {
            mutableEmail.value = email.value.copy(errorMessage = emptyMessage())
        } else if (!AppUtils.isValidEmail(email.value.text)) {
            mutableEmail.value = email.value.copy(errorMessage = context.getString(R.string.toast_invalid_email))
        }

        // Errors left from an earlier server response also count. A "taken" chat name error keeps
        // blocking saves until the chat name is edited.
        return name.value.isError()
                || chatName.value.isError()
                || email.value.isError()
    }

    private fun emptyMessage(): String = context.resources.getString(R.string.field_cannot_be_empty)

    /*
     * Check field emptiness
     */
    private fun getMessageIfEmpty(string: String?) : String? {
        // This uses isNullOrEmpty, so a value of only spaces passes here but is caught by the
        // isNullOrBlank checks on save.
        return if (string.isNullOrEmpty()) emptyMessage() else null
    }

    /*
     * Check against value saved locally to see any change in our pending form. Prevent API call if no change
     */
    private fun hasChanged(): UserProfile.Builder? {
        var profileBuilder: UserProfile.Builder? = null
        // The builder is created by the first field that differs, so if only the email changed,
        // only setEmail is applied. Email is compared against the same pending-or-stored value
        // used to seed the field, so an unedited pending address does not count as a change.
        if (preferences.firstName != name.value.text) {
            profileBuilder = UserProfile.newBuilder().setFirstName(name.value.text)
        }
        if (preferences.chatUserName != chatName.value.text) {
            profileBuilder = profileBuilder ?: UserProfile.newBuilder()
            profileBuilder = profileBuilder.setChatName(chatName.value.text)
        }
        val initialEmail = preferences.newEmailPendingVerification ?: preferences.email
        if (email.value.text != initialEmail) {
            profileBuilder = profileBuilder ?: UserProfile.newBuilder()
            profileBuilder = profileBuilder.setEmail(email.value.text)
        }
        return profileBuilder
    }

    /*
     * Use the rx interop to be able to use our routes.
     */
    @SuppressLint("CheckResult")
    private fun update(profile: UserProfile.Builder) {
        mutableIsLoading.value = true
        // The request runs in viewModelScope, so it is cancelled with the view model. The flows
        // are written from the IO dispatcher, which MutableStateFlow permits across threads.
        viewModelScope.launch {
            withContext(dispatchers.io) {
                val result = bitApi.api.updateMeRxV3(profile.toJson()).await()
                val response = result.response()
                // Success requires no transport error, a response, a successful status and a
                // non-null body.
                if (!result.isError && response != null && response.isSuccessful && response.body() != null) {
                    val userProfile = response.body() as UserProfile
                    // profile.email is non-null only when hasChanged set a new address, which is
                    // then stored as pending verification.
                    if (profile.email != null) {
                        preferences.newEmailPendingVerification = profile.email
                    }
                    userProfile.handleResponseSync(context, null)
                    analyticsHelper.trackProfileUpdated(context, userProfile)
                    // A null display name counts as false here.
                    ConsumerHolder.accept(userProfile.displayName?.isNotEmpty() ?: false)
                    mutableNavigationEvents.tryEmit(EditProfileNav.GoBack)
                } else {
                    // With no response or no error body, fromJson gets null and returns null. The
                    // error list is then empty, showError starts true, and only the toast appears.
                    val errorResponse = gson.fromJson(response?.errorBody()?.string(), UpdateUserProfileError::class.java)
                    val errors = errorResponse?.errors ?: ArrayList()
                    // If the body parses with an empty error list, showError stays false, so no
                    // toast and no field error is shown.
                    var showError = errorResponse?.errors == null
                    errors.forEach {
                        when (it) {
                            UpdateUserProfileErrorType.DISPLAY_NAME_INVALID -> mutableChatName.value = mutableChatName.value.copy(errorMessage = context.getString(R.string.invalid))
                            UpdateUserProfileErrorType.DISPLAY_NAME_TAKEN -> mutableChatName.value = mutableChatName.value.copy(errorMessage = context.getString(R.string.already_taken))
                            UpdateUserProfileErrorType.DISPLAY_NAME_PROFANITY -> mutableChatName.value = mutableChatName.value.copy(errorMessage = context.getString(R.string.not_allowed))
                            UpdateUserProfileErrorType.EMAIL_INVALID -> mutableEmail.value = mutableEmail.value.copy(errorMessage = context.getString(R.string.invalid))
                            // Error types without a matching field, and null entries, fall back to
                            // the generic toast.
                            UpdateUserProfileErrorType.MEDIA_URL_INVALID, UpdateUserProfileErrorType.MUSIC_DNA_MEDIA_URL_INVALID, UpdateUserProfileErrorType.USER_DOES_NOT_EXIST, null -> {
                                showError = true
                            }
                        }
                    }
                    mutableIsLoading.value = false
                    if (showError) {
                        mutableToastMessages.tryEmit(ToastMessage.create(context.getString(R.string.unfortunately_an_error_has_occurred)))
                    }
                }
            }
        }
    }
}
