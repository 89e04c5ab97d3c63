@file:JvmName("Uris")

package com.elvavik.library.core.util

import android.net.Uri

/** This text parsed as a Uri, or null for null text. */
fun String?.toUri(): Uri? = this?.let { Uri.parse(it) }
