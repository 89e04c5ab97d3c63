/*
 * Applies a LoadingProgressMessage to an activity's progress dialog. A null message, a not-loading
 * state, or a state with neither text nor a resource hides the dialog. A literal message takes
 * priority over a resource, and the resource is formatted whenever its argument list is non-null.
 */
@file:JvmName("LoadingProgressMessageKt")

package com.elvavik.library.core.model

import com.elvavik.library.core.base.BaseActivity

fun LoadingProgressMessage?.showOrHide(activity: BaseActivity) {
    if (this == null) {
        activity.hideProgressDialog()
    } else if (!isLoading) {
        activity.hideProgressDialog()
    } else if (message != null) {
        activity.showProgressDialog(message)
    } else if (messageResId != null && messageResFormatArgs != null) {
        activity.showProgressDialog(activity.getString(messageResId, *messageResFormatArgs.toTypedArray()))
    } else if (messageResId != null) {
        activity.showProgressDialog(messageResId)
    } else {
        activity.hideProgressDialog()
    }
}
