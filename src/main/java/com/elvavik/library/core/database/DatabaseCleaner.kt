/*
 * A single-method functional interface, so a lambda taking a Context can implement cleanDatabase.
 */
package com.elvavik.library.core.database

import android.content.Context

fun interface DatabaseCleaner {
    fun cleanDatabase(context: Context)
}
