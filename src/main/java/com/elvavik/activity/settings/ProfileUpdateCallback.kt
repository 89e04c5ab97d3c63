/*
 * Handles the profile update request sent from SettingsActivity.uploadProfilePhoto: success saves
 * the picked URI as the local profile image, hides the progress dialog and publishes false via
 * ConsumerHolder, while errors hide the dialog and show a generic error toast.
 */
package com.elvavik.activity.settings

import android.net.Uri
import com.elvavik.R
import com.elvavik.library.core.preference.AppPreferences
import retrofit2.Call
import retrofit2.Response
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ConsumerHolder
import unnamed.ToastUtils

class ProfileUpdateCallback(private val uri: Uri, private val activity: SettingsActivity) : ApiCallback<Any>() {
    override fun onSuccess(call: Call<Any>, response: Response<Any>) {
        AppPreferences.peekInstance().setProfileImageLocalUri(uri.toString())
        activity.hideProgressDialog()
        ConsumerHolder.accept(false)
    }

    override fun onError(call: Call<Any>, error: ApiError) {
        activity.hideProgressDialog()
        ToastUtils.show(activity.context, null, R.string.unfortunately_an_error_has_occurred)
    }

}
