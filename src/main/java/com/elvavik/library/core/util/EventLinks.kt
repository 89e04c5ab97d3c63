package com.elvavik.library.core.util

import android.content.Context
import android.net.Uri
import unnamed.LinkOpener

/**
 * The app's own link to an event's page, and opening it (the deep link handler routes it).
 */
object EventLinks {
    fun uri(eventId: Int): Uri = Uri.parse("bitcon://event_details/$eventId")

    fun openUri(context: Context, uri: Uri) = LinkOpener.openUrl(context, uri.toString())
}
