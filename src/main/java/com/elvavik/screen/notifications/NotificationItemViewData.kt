package com.elvavik.screen.notifications

/**
 * What one notification row shows; imageUrl may be null.
 */
internal data class NotificationItemViewData(val datetime: String, val message: String, val imageUrl: String?)
