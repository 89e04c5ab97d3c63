package com.elvavik.screen.notifications

/**
 * Private, so visible only in this file; imageUrl may be null.
 */
private data class NotificationItemViewData(val datetime: String, val message: String, val imageUrl: String?)
